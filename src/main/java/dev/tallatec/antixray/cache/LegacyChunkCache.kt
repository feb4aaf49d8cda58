package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.cache.PriorityTaskQueue.Priority as ChunkPriority
import dev.tallatec.antixray.nms.Folia
import dev.tallatec.antixray.nms.Native
import dev.tallatec.concurrentutil.SeqLock
import dev.tallatec.concurrentutil.SeqLockFactory

import io.fairyproject.mc.scheduler.MCSchedulers

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap

import java.util.concurrent.CompletableFuture

import org.bukkit.World

/**
 * DirectChunk cache manager.
 */
class LegacyChunkCache(
    private val world: World,
    private val chunkLoader: AsyncChunkLoader,
) : IDirectChunkCache {
    /**
     * Keyed by LongHash.toLong(x, z), which must match DirectChunk.chunkKey so add and remove
     * address the same entry.
     */
    private val chunks = Long2ObjectOpenHashMap<DirectChunk>(8192)
    /**
     * Folia reads from region threads concurrently, so it gets the volatile seqlock; otherwise the
     * weak variant suffices.
     */
    private val lock: SeqLock =
        if (Folia.IS_FOLIA) SeqLockFactory.createVoliatileSeqLock() else SeqLockFactory.createWeakSeqLock()

    /**
     * Ticks the loader, which owns pending async loads; this cache only reads and writes the map.
     */
    override fun tick() {
        this.chunkLoader.tick()
    }

    override fun get(x: Int, z: Int): DirectChunk? {
        val index = LongHash.toLong(x, z)

        // Outside Folia, writers are assumed to run on the global scheduler thread, so a read
        // there cannot overlap a write.
        if (!Folia.IS_FOLIA && MCSchedulers.getGlobalScheduler().isCurrentThread()) {
            // on the global scheduler thread outside Folia, read without the lock
            return this.chunks[index]
        }

        // The seqlock read loop retries the map lookup until no write overlapped it; a lookup that
        // throws mid-write is swallowed and retried, except ThreadDeath.
        var result: DirectChunk? = null
        do {
            // The stamp marks the write state when the read began; tryReleaseRead fails if a write
            // ran in between, and the loop repeats the lookup.
            val stamp = this.lock.acquireRead()
            try {
                result = this.chunks[index]
            } catch (t: Throwable) {
                if (t is ThreadDeath) {
                    throw t
                }
            }
        } while (!this.lock.tryReleaseRead(stamp))
        // Only the value from the last pass, the one no write overlapped, is returned.
        return result
    }

    override fun getOrLoadAsync(x: Int, z: Int, urgent: Boolean): CompletableFuture<DirectChunk> {
        return this.getOrLoadAsync(x, z, if (urgent) ChunkPriority.HIGH else ChunkPriority.NORMAL)
    }

    /**
     * Returns an already completed future on a cache hit; on a miss the loader decides when and on
     * which thread the future completes.
     */
    fun getOrLoadAsync(x: Int, z: Int, priority: ChunkPriority): CompletableFuture<DirectChunk> {
        val directChunk = this.get(x, z)

        if (directChunk != null) {
            return CompletableFuture.completedFuture(directChunk)
        }

        // The loader's result is not stored here; a later get misses until add or load puts the
        // chunk in.
        return this.chunkLoader.loadAsync(x, z, priority)
    }

    /**
     * The check and add are not atomic: two callers missing the same chunk may both build one, and
     * the later add replaces the earlier.
     */
    override fun load(x: Int, z: Int): DirectChunk {
        // On the global scheduler thread outside Folia, this read skips the lock.
        val chunk = this.get(x, z)
        if (chunk == null) {
            // add to cache
            val chunkHandle: ChunkHandle = Native.getChunkAt(this.world, x, z)
            val directChunk = DirectChunk(x, z, chunkHandle)
            this.add(directChunk)
            return directChunk
        }
        return chunk
    }

    /**
     * Returns null when no chunk was cached at these coordinates.
     */
    override fun unload(x: Int, z: Int): DirectChunk? {
        // Every writer takes the write lock, so a seqlock reader overlapping this removal retries
        // instead of using a half-updated map.
        this.lock.acquireWrite()

        try {
            return this.chunks.remove(LongHash.toLong(x, z))
        } finally {
            this.lock.releaseWrite()
        }
    }

    override fun add(chunk: DirectChunk) {
        this.lock.acquireWrite()

        try {
            // Replaces any chunk already stored under the same key.
            this.chunks.put(chunk.chunkKey, chunk)
        } finally {
            this.lock.releaseWrite()
        }
    }

    override fun remove(chunk: DirectChunk): DirectChunk? {
        this.lock.acquireWrite()

        try {
            return this.chunks.remove(chunk.chunkKey)
        } finally {
            this.lock.releaseWrite()
        }
    }

    override fun reset() {
        this.lock.acquireWrite()

        try {
            // Readers that overlap the clear retry; afterwards every get misses until chunks are
            // loaded or added again.
            this.chunks.clear()
        } finally {
            this.lock.releaseWrite()
        }
    }

}
