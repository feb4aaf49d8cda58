/*
 * Gives access to one loaded chunk by its x and z, passing block lookups through to its
 * ChunkHandle. Each instance also has its own viewer set and a packed long key for the
 * coordinates.
 */
package dev.tallatec.antixray.api.chunk

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.api.util.LongHash
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Material

data class DirectChunk(
    val x: Int,
    val z: Int,
    val chunkHandle: ChunkHandle
) {

    /**
     * Computed once from x and z when the object is built.
     */
    val chunkKey: Long = LongHash.toLong(x, z)

    /**
     * Not a constructor parameter, so data-class equality and copy leave it out; a copy starts
     * with an empty view.
     */
    val view: ChunkView = ChunkView()

    private val sections: Array<ChunkSectionHandle>
        get() = this.chunkHandle.sections

    fun getSectionY(blockY: Int) = this.chunkHandle.getSectionY(blockY)

    fun getChunkSection(index: Int): ChunkSectionHandle? {
        val section = sections[index]
        // Empty sections are reported as null, so callers can skip them with one check.
        if (section.empty)
            return null
        return section
    }

    fun getBlockAt(x: Int, y: Int, z: Int): Material = this.chunkHandle.getBlockAt(x, y, z)

    fun getBlockDataAt(x: Int, y: Int, z: Int): WrappedBlockState {
        return this.chunkHandle.getBlockDataAt(x, y, z)
    }

    fun getBlockIdAt(x: Int, y: Int, z: Int): Int {
        return this.chunkHandle.getBlockIdAt(x, y, z)
    }

}
