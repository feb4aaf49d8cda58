// Stand-in for Bukkit's Chunk (host: Paper 1.16.5; the host's CraftChunk implements it).
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    /** The block at chunk-relative x and z (0-15) and world y. */
    Block getBlock(int x, int y, int z);

    boolean isLoaded();
}
