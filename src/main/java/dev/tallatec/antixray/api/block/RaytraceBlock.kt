package dev.tallatec.antixray.api.block

import dev.tallatec.antixray.api.chunk.DirectChunk
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

interface RaytraceBlock : RaytraceVisibility {
    // The chunk of the duplicated block belonged to
    val chunk: DirectChunk

    // The BlockPosition on the chunk
    val blockPosition: BlockPosition

    // The original block state
    val original: WrappedBlockState

    // The block state that we need to replace
    val replacement: WrappedBlockState

    // The duplicated block has been initialized or not
    var initialized: Boolean

    // Is it visible or not?
    var visible: Boolean

    /**
     * Set when the block is queued for removal rather than removed at once.
     */
    var pendingRemoval: Boolean

    /**
     * Null until the block joins a group.
     */
    var group: RaytraceBlockGroup?

    // Creates the copy of the block
    fun copy(): RaytraceBlock

    // Checks is the raytrace block is nearby other blocks or not
    // e.g. 1 block difference diagonally
    fun isNearby(other: RaytraceBlock): Boolean

    /**
     * The predicate decides visibility for a single block. The current tick is passed in for
     * tick-based handling.
     */
    override fun checkVisibility(currentTicks: Int, predicate: (RaytraceBlock) -> Boolean): Boolean
}
