package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.block.RaytraceBlock
import dev.tallatec.antixray.api.block.RaytraceBlockGroup
import dev.tallatec.antixray.api.chunk.DirectChunk

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

data class RaytraceBlockImpl(
    override val chunk: DirectChunk,
    override val blockPosition: BlockPosition,
    override val original: WrappedBlockState,
    override val replacement: WrappedBlockState
) : RaytraceBlock {
    override var initialized = false
    @Volatile
    override var visible = false
    @Volatile
    override var pendingRemoval = false
    @Volatile
    override var group: RaytraceBlockGroup? = null

    // Same chunk and at most one block apart on every axis
    override fun isNearby(block: RaytraceBlock): Boolean {
        return chunk.x == block.chunk.x &&
                chunk.z == block.chunk.z &&
                (blockPosition.x - block.blockPosition.x) in -1..1 &&
                (blockPosition.y - block.blockPosition.y) in -1..1 &&
                (blockPosition.z - block.blockPosition.z) in -1..1
    }

    // Grouped blocks are checked through their group, others on their own
    override fun checkVisibility(depth: Int, callback: (RaytraceBlock) -> Boolean): Boolean {
        // The volatile group is read once. The elvis only applies when it is null, because a
        // group's Boolean result is never null.
        return group?.checkVisibility(depth, callback) ?: callback(this)
    }

    /**
     * Hash only the position so it stays consistent with equals. The data class versions would
     * also compare chunk and states.
     */
    override fun hashCode(): Int {
        return blockPosition.hashCode()
    }

    // Blocks are identified by their position only
    override fun equals(other: Any?): Boolean {
        if (other !is RaytraceBlockImpl) {
            return false
        }
        return blockPosition == other.blockPosition
    }

    // Only the visibility flag is carried over to the copy
    override fun copy(): RaytraceBlockImpl {
        // The copy starts uninitialized, not pending removal and without a group, so its
        // checkVisibility calls the callback on itself.
        return RaytraceBlockImpl(chunk, blockPosition, original, replacement)
            .apply {
                this.visible = this@RaytraceBlockImpl.visible
            }
    }
}
