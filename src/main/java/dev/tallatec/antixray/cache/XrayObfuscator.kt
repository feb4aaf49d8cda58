/*
 * Replaces blocks in outgoing chunk data with mapped block states kept per chunk in a shared
 * cache. Each cache entry is filled once by the registered processors, then its stored bytes are
 * written into the chunk's sections; chunk load, unload and reload events pass through to the
 * cache.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy

import io.fairyproject.mc.util.BlockPosition

import it.unimi.dsi.fastutil.bytes.Byte2IntMap

import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.entity.Player

class XrayObfuscator(
    private val blockStateMap: Byte2IntMap,
    private val cache: ChunkCache,
) : ObfuscateStrategy {

    // Marker value for positions that keep their original block
    private val fillState: Byte = -1
    /**
     * Processors run in insertion order.
     */
    private val processors: MutableList<ChunkProcessor> = ArrayList()

    fun addProcessor(processor: ChunkProcessor) {
        this.processors.add(processor)
    }

    override fun onGlobalChunkLoaded(chunk: Chunk) {
        cache.onChunkLoad(chunk)
    }

    override fun onGlobalChunkUnloaded(chunk: Chunk) {
        cache.onChunkUnload(chunk)
    }

    override fun onReload() {
        cache.clear()
    }

    override fun obfuscate(world: World, player: Player, data: ChunkData) {
        val current = data.chunkRegion.current
        val entry = cache.getOrCreate(current.x, current.z)

        // Checking isPrepared inside the lock keeps concurrent calls from running the processors
        // twice for one chunk.
        synchronized(entry) {
            if (!entry.isPrepared) {
                for (processor in processors) {
                    processor.process(data, entry)
                }
                entry.isPrepared = true
            }
        }

        // Write the mapped block state of every stored position into its section
        entry.forEachBlock { x, y, z, b ->
            if (b == fillState) {
                return@forEachBlock
            }

            // The index is relative to the lowest section: y = 37 with minSectionY() = -4 gives 2
            // + 4 = 6; absent sections are skipped.
            val section = data.sections[(y shr 4) - entry.minSectionY()] ?: return@forEachBlock

            section.set(
                x,
                y and 0xF,
                z,
                blockStateMap[b],
            )
        }
    }

    override fun shouldNotifyBlockUpdate(position: BlockPosition): Boolean {
        val entry = cache.getOrCreate(
            position.x shr 4,
            position.z shr 4,
        )

        // For example, x = -17 gives chunk -2 and local x 15.
        val x = position.x and 0xF
        val y = position.y
        val z = position.z and 0xF

        // Positions the entry does not track need no update.
        if (entry.blockIndex(x, y, z) < 0) {
            return false
        }

        entry.markDirty(x, y, z)
        return true
    }

}
