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
        // completed before the request is dropped.
        task.future.complete(handle?.let { DirectChunk(task.x, task.z, it) })
        // The callback's result is whether the request was still registered with the loader.
        return loader.removeChunk(task.x, task.z)
    }
}
