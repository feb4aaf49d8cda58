// Stand-in for CraftBukkit's CraftBlock (host: Paper 1.16.5): Bukkit Block at a position, reading and writing the NMS world.
package org.bukkit.craftbukkit.v1_16_R3.block;

import net.minecraft.server.v1_16_R3.BlockPosition;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData;

public class CraftBlock implements org.bukkit.block.Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private BlockPosition position() {
        return new BlockPosition(x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    public BlockData getBlockData() {
        return CraftBlockData.fromData(world.getHandle().getType(position()));
    }

    public byte getData() {
        // Always 0 in this stub, unlike CraftBukkit, which gives the block's legacy data value.
        return 0;
    }

    public void setType(Material type) {
        setBlockData(CraftBlockData.newData(type));
    }

    public void setBlockData(BlockData data) {
        world.getHandle().setTypeAndData(position(), ((CraftBlockData) data).getState(), 3);
    }

    public org.bukkit.block.Block getRelative(int dx, int dy, int dz) {
        return new CraftBlock(world, x + dx, y + dy, z + dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return ((y * 31 + z) * 31 + x) * 31 + world.hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}";
    }
}
