package dev.tallatec.antixray.cache

import org.bukkit.Chunk
import org.bukkit.World

/**
 * The per-world fake-ore store: one ChunkSections entry per chunk, created on first request.
 */
interface ChunkCache {

    val world: World

    /**
     * Repeated calls for the same x and z return the entry created on the first call.
     */
    fun getOrCreate(x: Int, z: Int): ChunkSections

    /**
     * These default to no-ops, so a store that does nothing on chunk events need not override
     * them.
     */
    fun onChunkLoad(chunk: Chunk) {}

    fun onChunkUnload(chunk: Chunk) {}

    fun removeChunk(chunk: Chunk): ChunkSections?

    fun clear()

}
