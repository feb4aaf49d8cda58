/*
 * Wraps a WorldEdit extent so that each setBlock call first reports its coordinates and whether
 * the block is air to a callback, then passes the write on unchanged.
 */
package dev.tallatec.antixray.hook.worldedit.v6

import com.sk89q.worldedit.Vector
import com.sk89q.worldedit.blocks.BaseBlock
import com.sk89q.worldedit.extent.AbstractDelegateExtent
import com.sk89q.worldedit.extent.Extent

class V6AntiXrayExtent(
    private val callable: (Int, Int, Int, Boolean) -> Unit,
    extent: Extent
) : AbstractDelegateExtent(extent) {

    override fun setBlock(location: Vector?, block: BaseBlock?): Boolean {
        // A null location throws here before any delegation happens, while a null block is
        // reported as not air.
        callable(location!!.blockX, location.blockY, location.blockZ, block?.isAir ?: false)
        return super.setBlock(location, block)
    }

}
