// Stand-in for WorldEdit's Extent: something blocks are written to (WE6, WE7 and FAWE write forms).
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.block.BlockStateHolder;
import java.util.Set;

public interface Extent {
    <T extends BlockStateHolder<T>> boolean setBlock(BlockVector3 location, T block);

    /** WorldEdit 6 form. */
    boolean setBlock(Vector location, BaseBlock block);

    default <T extends BlockStateHolder<T>> boolean setBlock(int x, int y, int z, T block) {
        return setBlock(BlockVector3.at(x, y, z), block);
    }

    default int setBlocks(Region region, Pattern pattern) {
        int changed = 0;
        for (BlockVector3 vector : region) {
            if (setBlock(vector, pattern.applyBlock(vector))) {
                changed++;
            }
        }
        return changed;
    }

    default <B extends BlockStateHolder<B>> int setBlocks(Region region, B block) {
        int changed = 0;
        for (BlockVector3 vector : region) {
            if (setBlock(vector, block)) {
                changed++;
            }
        }
        return changed;
    }

    default int setBlocks(Set<BlockVector3> vectors, Pattern pattern) {
        int changed = 0;
        for (BlockVector3 vector : vectors) {
            if (setBlock(vector, pattern.applyBlock(vector))) {
                changed++;
            }
        }
        return changed;
    }
}
