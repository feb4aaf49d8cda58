// Stand-in for WorldEdit's EditSession: posts EditSessionEvent for each stage, then writes through the resulting extent.
package com.sk89q.worldedit;

import com.sk89q.worldedit.event.extent.EditSessionEvent;
import com.sk89q.worldedit.extent.AbstractDelegateExtent;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockStateHolder;
import java.util.Set;
import org.bukkit.Bukkit;

/**
 * Unlike WorldEdit's, this session keeps no undo history and no block limit.
 */
public class EditSession extends AbstractDelegateExtent {

    public enum Stage {
        BEFORE_CHANGE,
        BEFORE_REORDER,
        BEFORE_HISTORY
    }

    /** Opens an edit session on a world: every stage's event may wrap the extent the writes go through. */
    public EditSession(World world) {
        super(buildExtent(world));
    }

    private static Extent buildExtent(World world) {
        Extent extent = world;
        for (Stage stage : Stage.values()) {
            EditSessionEvent event = new EditSessionEvent(world, extent, stage);
            WorldEdit.getInstance().getEventBus().post(event);
            extent = event.getExtent();
        }
        return extent;
    }

    /** FastAsyncWorldEdit hands bulk writes to the extents whole; WorldEdit writes them block by block through setBlock. */
    private static boolean bulkWrites() {
        return Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit") != null;
    }

    @Override
    public int setBlocks(Region region, Pattern pattern) {
        if (bulkWrites()) {
            return super.setBlocks(region, pattern);
        }
        int changed = 0;
        for (BlockVector3 vector : region) {
            if (setBlock(vector, pattern.applyBlock(vector))) {
                changed++;
            }
        }
        return changed;
    }

    @Override
    public <B extends BlockStateHolder<B>> int setBlocks(Region region, B block) {
        if (bulkWrites()) {
            return super.setBlocks(region, block);
        }
        int changed = 0;
        for (BlockVector3 vector : region) {
            if (setBlock(vector, block)) {
                changed++;
            }
        }
        return changed;
    }

    @Override
    public int setBlocks(Set<BlockVector3> vectors, Pattern pattern) {
        if (bulkWrites()) {
            return super.setBlocks(vectors, pattern);
        }
        int changed = 0;
        for (BlockVector3 vector : vectors) {
            if (setBlock(vector, pattern.applyBlock(vector))) {
                changed++;
            }
        }
        return changed;
    }
}
