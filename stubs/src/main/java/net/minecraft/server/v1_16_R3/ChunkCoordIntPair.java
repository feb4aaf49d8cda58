// Stand-in for NMS ChunkCoordIntPair (host: Paper 1.16.5): a chunk's x, z.
package net.minecraft.server.v1_16_R3;

public class ChunkCoordIntPair {
    public final int x, z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public long pair() {
        return pair(x, z);
    }

    public static long pair(int x, int z) {
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkCoordIntPair p && p.x == x && p.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(pair());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
