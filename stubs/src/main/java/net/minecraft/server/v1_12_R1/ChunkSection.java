// Stand-in for NMS 1.12.2's ChunkSection, a 16x16x16 chunk section (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class ChunkSection {
    private final IBlockData[] blocks = new IBlockData[4096];

    public IBlockData getType(int x, int y, int z) {
        // Always null in this stub, since nothing fills the array; the real section returns air
        // for unset blocks.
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
