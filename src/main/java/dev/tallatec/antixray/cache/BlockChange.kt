package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.nms.TileEntityHandle

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

/**
 * One block at a known position with its decoded state and any tile entity attached there.
 */
interface BlockChange {

    /**
     * blockData and tileEntity both describe the block at this position.
     */
    val blockPosition: BlockPosition

    val blockData: WrappedBlockState

    /**
     * Null when the block has no tile entity.
     */
    val tileEntity: TileEntityHandle?
}
