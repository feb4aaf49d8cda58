// Stand-in for NMS 1.8.8's Block, a block type (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class Block {
    protected BlockStateList blockStateList;

    public static int getId(Block block) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }

    public int toLegacyData(IBlockData data) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
