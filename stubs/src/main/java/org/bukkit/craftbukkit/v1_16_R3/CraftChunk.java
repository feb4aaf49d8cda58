// Stand-in for CraftBukkit's CraftChunk (host: Paper 1.16.5): Bukkit Chunk over an NMS chunk.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;

public class CraftChunk implements org.bukkit.Chunk {
    private final net.minecraft.server.v1_16_R3.Chunk handle;

    public CraftChunk(net.minecraft.server.v1_16_R3.Chunk handle) {
        this.handle = handle;
    }

    public net.minecraft.server.v1_16_R3.Chunk getHandle() {
        return handle;
    }

    public int getX() {
        return handle.getPos().x;
    }

    public int getZ() {
        return handle.getPos().z;
    }

    public World getWorld() {
        return ((WorldServer) handle.world).getWorld();
    }

    public Block getBlock(int x, int y, int z) {
        // x and z wrap here (17 gives 1); CraftBukkit's rejects values outside 0-15.
        return new CraftBlock((CraftWorld) getWorld(), (getX() << 4) | (x & 15), y, (getZ() << 4) | (z & 15));
    }

    public boolean isLoaded() {
        return ((WorldServer) handle.world).getChunkIfLoaded(getX(), getZ()) == handle;
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + getX() + ",z=" + getZ() + "}";
    }
}
