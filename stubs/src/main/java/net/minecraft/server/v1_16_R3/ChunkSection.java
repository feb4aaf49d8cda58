// Stand-in for NMS ChunkSection (host: Paper 1.16.5): 16x16x16 block states.
package net.minecraft.server.v1_16_R3;

public class ChunkSection {
    private final IBlockData[] states = new IBlockData[4096];
    private int nonAir;

    public IBlockData getType(int x, int y, int z) {
        IBlockData data = states[(y << 8) | (z << 4) | x];
        return data == null ? Block.REGISTRY_ID.fromId(0) : data;
    }

    public IBlockData setType(int x, int y, int z, IBlockData data) {
        int index = (y << 8) | (z << 4) | x;
        IBlockData old = getType(x, y, z);
        if (!old.isAir()) nonAir--;
        if (!data.isAir()) nonAir++;
        states[index] = data;
        return old;
    }

    /** True when the section holds only air. */
    public boolean c() {
        return nonAir == 0;
    }
}
