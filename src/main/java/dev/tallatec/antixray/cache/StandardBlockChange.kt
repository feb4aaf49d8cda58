/*
 * Pairs a block position with its new block state as a BlockChange, with no tile entity attached
 * by default.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.nms.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

data class StandardBlockChange(
        override val blockPosition: BlockPosition,
        override val blockData: WrappedBlockState
) : BlockChange {

    /**
     * Starts null and is settable only inside this class; as a body property, it is left out of
     * data-class equality, hashing and copy.
     */
    override var tileEntity: TileEntityHandle? = null
        private set

}
