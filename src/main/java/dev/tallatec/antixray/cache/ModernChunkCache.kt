package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.cache.PriorityTaskQueue.Priority as ChunkPriority
import dev.tallatec.antixray.nms.Native
import dev.tallatec.concurrentutil.map.ConcurrentLong2ReferenceChainedHashTable
import java.util.concurrent.CompletableFuture
import org.bukkit.World

/**
 * Chunks are keyed by LongHash.toLong(x, z), so every lookup, load and removal must use the same
 * key packing.
 */
class ModernChunkCache(private val world: World, private val loader: AsyncChunkLoader) : IDirectChunkCache {

    /**
     * A concurrent table, so unlike the legacy cache no seqlock wraps reads or writes.
     */
    private val chunks = ConcurrentLong2ReferenceChainedHashTable<DirectChunk>()

    override fun tick() {
        loader.tick()
    }

    override operator fun get(x: Int, z: Int): DirectChunk? {
        val key = LongHash.toLong(x, z)
        // Only reads; a miss returns null and never starts a load.
        return chunks[key]
    }

    override fun getOrLoadAsync(x: Int, z: Int, urgent: Boolean): CompletableFuture<DirectChunk> {
        return loadAsync(x, z, if (urgent) ChunkPriority.HIGH else ChunkPriority.NORMAL)
    }

    // Completes immediately with a cached chunk, otherwise hands the request to the loader.
    fun loadAsync(x: Int, z: Int, priority: ChunkPriority): CompletableFuture<DirectChunk> {
        get(x, z)?.let { chunk -> return CompletableFuture.completedFuture(chunk) }

        // A cache miss goes to the loader, and nothing in this class stores its result;
        // getOrLoadAsync and loadAsync reach the loader only after the cached lookup misses.
        return loader.loadAsync(x, z, priority)
    }

    override fun load(x: Int, z: Int): DirectChunk {
        // Runs the native lookup only when the key is absent, so concurrent callers for the same
        // coordinates share one DirectChunk instead of each building their own.
        return chunks.computeIfAbsent(LongHash.toLong(x, z)) { key ->
            val chunkAt: ChunkHandle = Native.getChunkAt(world, x, z)
            return@computeIfAbsent DirectChunk(x, z, chunkAt)
        }
    }

    /**
     * Returns null when nothing was cached under these coordinates.
     */
    override fun unload(x: Int, z: Int): DirectChunk? = chunks.remove(LongHash.toLong(x, z))

    override fun add(chunk: DirectChunk) {
        // Replaces any chunk already stored under the same key.
        chunks.put(chunk.chunkKey, chunk)
    }

    /**
     * Removes by the chunk's own key, so the stored value need not be this instance.
     */
    override fun remove(chunk: DirectChunk): DirectChunk? = chunks.remove(chunk.chunkKey)

    override fun reset() {
        // Later gets miss until load or add stores a chunk again.
        chunks.clear()
    }

}
