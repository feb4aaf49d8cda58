package dev.tallatec.antixray.hook.worldedit.v7

import com.sk89q.worldedit.extent.AbstractDelegateExtent
import com.sk89q.worldedit.extent.Extent
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.world.block.BlockStateHolder

/**
 * Reports each block write to the callable before delegating; the write result comes from the
 * wrapped extent.
 */
class V7AntiXrayExtent(
    private val callable: (Int, Int, Int, Boolean) -> Unit,
    extent: Extent
) : AbstractDelegateExtent(extent) {

    override fun <T : BlockStateHolder<T>> setBlock(location: BlockVector3?, block: T?): Boolean {
        val x = location!!.x
        val y = location.y
        val z = location.z
        // air, cave_air and void_air all end in "air"; a plain substring match would also catch stairs
        val isAir = block?.blockType?.id?.endsWith("air", ignoreCase = true) ?: false
        callable(x, y, z, isAir)
        return super.setBlock(location, block)
    }

}
