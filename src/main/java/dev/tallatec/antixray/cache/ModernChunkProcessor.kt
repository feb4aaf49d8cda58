/*
 * Keeps one ChunkSections per chunk in a concurrent table keyed by the packed chunk x and z.
 * getOrCreate builds an entry on first request for that key, and removeChunk or clear drop
 * entries.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.concurrentutil.map.ConcurrentLong2ReferenceChainedHashTable
import org.bukkit.Chunk
import org.bukkit.World
import java.util.function.LongFunction

class ModernChunkProcessor(
    override val world: World
) : ChunkCache {

    companion object {
        private fun createChunkData(
            cache: ModernChunkProcessor,
            key: Long
        ): ChunkSections {
            // Section bounds are the world heights shifted right by 4, i.e. floored division by
            // 16, so a maxHeight of 320 gives 20; chunk x and z are unpacked from the key.
            return ChunkSections(
                cache.world.raytraceMinHeight() shr 4, cache.world.maxHeight shr 4,
                LongHash.msw(key),
                LongHash.lsw(key)
            )
        }

    }

    private val chunks = ConcurrentLong2ReferenceChainedHashTable<ChunkSections>()

    private val loader = LongFunction { key  ->  createChunkData(this, key) }


    override fun getOrCreate(x: Int, z: Int): ChunkSections {
        return this.chunks.computeIfAbsent(LongHash.toLong(x, z), this.loader)
    }

    override fun onChunkLoad(chunk: Chunk) {

    }

    override fun removeChunk(chunk: Chunk): ChunkSections? {
        return this.chunks.remove(LongHash.toLong(chunk.x, chunk.z))
    }

    override fun clear() {
        this.chunks.clear()
    }

}
