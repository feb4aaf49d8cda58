// Stand-in for WorldEdit 7's BlockStateHolder: a block value with a type.
package com.sk89q.worldedit.world.block;

public interface BlockStateHolder<B extends BlockStateHolder<B>> {
    BlockType getBlockType();
}
