/*
 * Gathers block positions in a deque and passes them to a BlockCache in one batch; add only queues
 * them, and flush defers the cache writes to a scheduled task.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.extension.chunkX
import dev.tallatec.antixray.api.extension.chunkZ
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.mc.util.BlockPosition

class ChunkBlockQueue(
    private val cache: BlockCache,
    private val origin: BlockPosition,
) {
    private val pending = ArrayDeque<BlockPosition>()

    fun add(position: BlockPosition) {
        pending.add(position)
    }

    // Marks every queued position on the scheduler that owns the origin's chunk
    fun flush() {
        // Chunk coordinates come only from origin, so every queued position is written on that one
        // chunk's scheduler, even if it lies in another chunk.
        MCSchedulers.getChunkScheduler(this.cache.world, this.origin.chunkX, this.origin.chunkZ).schedule {
            this.pending.forEach { this.cache.add(it) }
        }
    }
}
