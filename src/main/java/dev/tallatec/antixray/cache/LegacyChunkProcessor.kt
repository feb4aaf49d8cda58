/*
 * Caches ChunkSections per world, keyed by packed chunk coordinates and created lazily on first
 * lookup. Every map access locks on the map itself, so lookups, removals and clears never
 * interleave. Unloading keeps the entry; only removeChunk or clear drops it.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import org.bukkit.Chunk
import org.bukkit.World
import java.util.function.Function

class LegacyChunkProcessor(override val world: World) : ChunkCache {

    private val chunks = Long2ObjectOpenHashMap<ChunkSections>(8192)
    /**
     * The framework passes the packed key, so loadChunk has to unpack it back into chunk
     * coordinates.
     */
    private val chunkLoader: Function<Long, ChunkSections> = Function { key ->
        loadChunk(world, key)
    }

    override fun getOrCreate(x: Int, z: Int): ChunkSections = synchronized(chunks) {
        chunks.computeIfAbsent(LongHash.toLong(x, z), chunkLoader)
    }

    override fun onChunkUnload(chunk: Chunk) {
    }

    override fun removeChunk(chunk: Chunk): ChunkSections? = synchronized(chunks) {
        chunks.remove(LongHash.toLong(chunk.x, chunk.z))
    }

    override fun clear() {
        synchronized(chunks) {
            chunks.clear()
        }
    }

    // Builds the entry for a packed chunk key, spanning the world's section range
    private fun loadChunk(world: World, key: Long): ChunkSections {
        // Shifting right by 4 divides block heights by 16, giving section indices; heights -64 and
        // 320 give sections -4 and 20.
        val minSection = world.raytraceMinHeight() shr 4
        val maxSection = world.getMaxHeight() shr 4
        return ChunkSections(minSection, maxSection, LongHash.msw(key), LongHash.lsw(key))
    }

}
