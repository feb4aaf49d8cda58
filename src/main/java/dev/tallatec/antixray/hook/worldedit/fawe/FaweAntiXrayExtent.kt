/*
 * Wraps an edit session's extent so that each block write is first reported through callable, with
 * its coordinates and whether the new block is air. The write is then passed unchanged to the
 * delegate, and the delegate's result is returned. Bulk writes over a region or a position set
 * report every position one by one before the single delegated call.
 */
package dev.tallatec.antixray.hook.worldedit.fawe

import com.sk89q.worldedit.extent.AbstractDelegateExtent
import com.sk89q.worldedit.extent.Extent
import com.sk89q.worldedit.function.pattern.Pattern
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.regions.Region
import com.sk89q.worldedit.world.block.BlockStateHolder

class FaweAntiXrayExtent(private val callable: (x: Int, y: Int, z: Int, air: Boolean) -> Unit, extent: Extent) : AbstractDelegateExtent(extent) {

    override fun <T: BlockStateHolder<T>> setBlock(location: BlockVector3?, block: T?): Boolean {
        // Every write is reported before it is delegated, and a null block counts as not air. The
        // air test is a case-insensitive suffix match on the type id; a substring would catch stairs.
        callable(location!!.x(), location.y(), location.z(), block?.blockType?.id()?.endsWith("air", true) ?: false)

        return super.setBlock(location, block)
    }

    override fun <T: BlockStateHolder<T>> setBlock(x: Int, y: Int, z: Int, block: T?): Boolean {
        callable(x, y, z, block?.blockType?.id()?.endsWith("air", true) ?: false)

        return super.setBlock(x, y, z, block)
    }

    /**
     * For a pattern, the air test runs on the block the pattern yields at each position, so
     * pattern must be non-null whenever the region has positions.
     */
    override fun setBlocks(region: Region?, pattern: Pattern?): Int {
        region?.iterator()?.forEach { vector ->
            callable(vector.x(), vector.y(), vector.z(), pattern!!.applyBlock(vector).blockType.id().endsWith("air", true))
        }

        return super.setBlocks(region, pattern)
    }

    /**
     * A null region reports nothing but is still passed to the delegate.
     */
    override fun <B: BlockStateHolder<B>> setBlocks(region: Region?, block: B?): Int {
        region?.iterator()?.forEach { vector ->
            callable(vector.x(), vector.y(), vector.z(), block?.blockType?.id()?.endsWith("air", true) ?: false)
        }

        return super.setBlocks(region, block)
    }

    /**
     * Every entry in the set must be non-null, and so must pattern when the set is non-empty.
     */
    override fun setBlocks(vset: Set<BlockVector3?>?, pattern: Pattern?): Int {
        vset?.forEach { vector ->
            callable(vector!!.x(), vector.y(), vector.z(), pattern!!.applyBlock(vector).blockType.id().endsWith("air", true))
        }

        return super.setBlocks(vset, pattern)
    }
}
