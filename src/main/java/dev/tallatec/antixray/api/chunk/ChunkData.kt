/*
 * Wraps one chunk's packet sections and tile entities and resolves world block coordinates against
 * the surrounding CachedChunkRegion. Reads and writes first turn a block position into a chunk
 * offset from this chunk's coords, then use that offset to pick a neighbour chunk in the region,
 * so the region must be assigned before they are called.
 */
package dev.tallatec.antixray.api.chunk

import dev.tallatec.antixray.api.extension.chunkCoords
import dev.tallatec.antixray.api.extension.minus
import dev.tallatec.antixray.api.extension.shiftAsBlockCoords
import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition
import org.bukkit.Material

data class ChunkData(
    val coords: CoordXZ,
    val sections: List<BaseChunk>,
    val tileEntities: TileEntityHolder,
) {

    /**
     * Must be set before write, getBlock, getChunkAt, equals or hashCode is called, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var chunkRegion: CachedChunkRegion
    val blockCoords: CoordXZ

    init {
        this.blockCoords = coords.shiftAsBlockCoords()
    }

    fun isSectionEmpty(index: Int): Boolean {
        return this.sections[index]?.isEmpty() ?: true
    }

    fun write(x: Int, y: Int, z: Int, wrappedBlockState: WrappedBlockState) {
        // Masking with 15 gives the position inside a 16-block section, also for negatives: -1 and
        // 15 gives 15.
        val chunkX = x and 15
        val chunkY = y and 15
        val chunkZ = z and 15
        // Picks the section from the current chunk's handle by world y, then writes at the local
        // position; a missing section means nothing is written.
        this.sections[chunkRegion.current.chunkHandle.getSectionY(y)]?.set(chunkX, chunkY, chunkZ, wrappedBlockState) ?: return

    }

    fun getBlock(blockPosition: BlockPosition): Material {
        return this.getChunkAt(blockPosition.chunkCoords).getBlockAt(blockPosition.x, blockPosition.y, blockPosition.z)
    }

    fun getBlock(x: Int, y: Int, z: Int): Material {
        // Arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1. For a chunk
        // at (10, 5), x = 176 gives chunk 11, and getChunkAt turns that into offset 1, the east
        // neighbour.
        return this.getChunkAt(CoordXZ(x shr 4, z shr 4)).getBlockAt(x and 15, y, z and 15)
    }

    fun getChunkAt(coord: CoordXZ) = chunkRegion.getChunkAt(coord.minus(this.coords))
    fun getChunkAt(x: Int, z: Int) = chunkRegion.getChunkAt(x - this.coords.x, z - this.coords.z)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChunkData

        if (coords != other.coords) return false
        if (sections != other.sections) return false
        // tileEntities takes no part in equality or hashing.
        if (chunkRegion != other.chunkRegion) return false
        if (blockCoords != other.blockCoords) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coords.hashCode()
        result = 31 * result + sections.hashCode()
        result = 31 * result + chunkRegion.hashCode()
        result = 31 * result + blockCoords.hashCode()
        return result
    }
}
