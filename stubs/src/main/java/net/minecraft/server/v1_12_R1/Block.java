// Stand-in for NMS 1.12.2's Block, a block type (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class Block {
    private BlockStateList stateList;

    /**
     * Always null in this stub, since nothing sets the list; a real block returns its states.
     */
    public BlockStateList s() {
        return stateList;
    }

    public static int getId(Block block) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }

    public int toLegacyData(IBlockData data) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
