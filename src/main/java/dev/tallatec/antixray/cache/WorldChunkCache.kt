package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.concurrentutil.map.ConcurrentLong2ReferenceChainedHashTable
import org.bukkit.Chunk
import org.bukkit.World
import java.util.function.LongFunction

class WorldChunkCache(
    override val world: World
) : ChunkCache {

    companion object {
        private fun createChunkData(
            cache: WorldChunkCache,
            key: Long
        ): ChunkData {
            // Heights are converted from blocks to 16-block section indices, e.g. a min of -64
            // gives -4 and a max of 320 gives 20.
            return ChunkData(
                WorldUtil.getMinHeight(cache.world) shr 4, cache.world.maxHeight shr 4,
                LongHash.msw(key),
                LongHash.lsw(key)
            )
        }

    }

    private val chunks = ConcurrentLong2ReferenceChainedHashTable<ChunkData>()

    /**
     * Held in a field so every lookup reuses one loader instead of creating a lambda per call.
     */
    private val loader = LongFunction { key  ->  createChunkData(this, key) }


    override fun getChunkData(x: Int, z: Int): ChunkData {
        // Creates and stores an entry on first request, so this never returns null; only
        // removeChunk or clear drop entries.
        return this.chunks.computeIfAbsent(LongHash.toLong(x, z), this.loader)
    }

    override fun onChunkLoad(chunk: Chunk) {

    }

    override fun removeChunk(chunk: Chunk): ChunkData? {
        return this.chunks.remove(LongHash.toLong(chunk.x, chunk.z))
    }

    override fun clear() {
        this.chunks.clear()
    }

}
