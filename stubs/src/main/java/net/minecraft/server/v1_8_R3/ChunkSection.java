// Stand-in for NMS 1.8.8's ChunkSection, a 16x16x16 chunk section (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class ChunkSection {
    private final IBlockData[] blocks = new IBlockData[4096];

    public IBlockData getType(int x, int y, int z) {
        // An unset slot gives null here. The server's section gives air.
        return blocks[y << 8 | z << 4 | x];
    }

    /** True when the section holds no blocks. */
    public boolean a() {
        for (IBlockData data : blocks) {
            if (data != null) {
                return false;
            }
        }
        return true;
    }
}
