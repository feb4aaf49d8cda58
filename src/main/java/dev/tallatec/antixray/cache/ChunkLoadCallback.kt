package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.cache.AsyncChunkLoader.ChunkLoadTask

class ChunkLoadCallback(
    private val task: ChunkLoadTask,
    private val loader: AsyncChunkLoader
) : (ChunkHandle?) -> Boolean {
    override fun invoke(handle: ChunkHandle?): Boolean {
        // A null handle completes the future with null rather than failing it. The future is
        // completed before loadChunk runs.
        task.future.complete(handle?.let { DirectChunk(task.world, task.position, it) })
        // The callback's result is whatever loadChunk returns for this task's world and position.
        return loader.loadChunk(task.world, task.position)
    }
}
