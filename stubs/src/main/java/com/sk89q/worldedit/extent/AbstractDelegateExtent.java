// Stand-in for WorldEdit's AbstractDelegateExtent: passes every write on to the extent it wraps.
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.block.BlockStateHolder;
import java.util.Set;

public abstract class AbstractDelegateExtent implements Extent {
    private final Extent extent;

    protected AbstractDelegateExtent(Extent extent) {
        this.extent = extent;
    }

    public Extent getExtent() {
        return extent;
    }

    @Override
    public <T extends BlockStateHolder<T>> boolean setBlock(BlockVector3 location, T block) {
        return extent.setBlock(location, block);
    }

    @Override
    public boolean setBlock(Vector location, BaseBlock block) {
        return extent.setBlock(location, block);
    }

    @Override
    public <T extends BlockStateHolder<T>> boolean setBlock(int x, int y, int z, T block) {
        return extent.setBlock(x, y, z, block);
    }

    @Override
    public int setBlocks(Region region, Pattern pattern) {
        return extent.setBlocks(region, pattern);
    }

    @Override
    public <B extends BlockStateHolder<B>> int setBlocks(Region region, B block) {
        return extent.setBlocks(region, block);
    }

    @Override
    public int setBlocks(Set<BlockVector3> vectors, Pattern pattern) {
        return extent.setBlocks(vectors, pattern);
    }
}
