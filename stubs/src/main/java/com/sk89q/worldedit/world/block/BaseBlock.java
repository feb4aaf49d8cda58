// Stand-in for WorldEdit 7's BaseBlock: a block of one type.
package com.sk89q.worldedit.world.block;

public class BaseBlock implements BlockStateHolder<BaseBlock> {
    private final BlockType blockType;

    public BaseBlock(BlockType blockType) {
        this.blockType = blockType;
    }

    @Override
    public BlockType getBlockType() {
        return blockType;
    }
}
