package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.block.RaytraceBlock
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

/**
 * A trace block whose visibility changed, for [ChunkUpdater]; blockState is what the client gets
 * there. Only a revealed block carries a tile entity, read back from its chunk.
 */
class BlockUpdate(val block: RaytraceBlock, val blockState: WrappedBlockState, private val revealed: Boolean) {
    /**
     * True exactly for a revealed block. A block being hidden never carries a tile entity.
     */
    fun hasTileEntity(): Boolean = this.revealed
}
