// Stand-in for Bukkit's Block (host: Paper 1.16.5; the host's CraftBlock implements it).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();

    Chunk getChunk();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    BlockData getBlockData();

    /** Legacy data value. */
    byte getData();

    void setType(Material type);

    void setBlockData(BlockData data);

    Block getRelative(int dx, int dy, int dz);
}
