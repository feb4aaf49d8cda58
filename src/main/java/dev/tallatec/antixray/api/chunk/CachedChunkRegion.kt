/*
 * Holds the 3x3 grid of chunks around one centre chunk and turns relative chunk offsets into slots
 * in that grid. Slots are stored x-major, so slot 4 is the centre. Equality and hashing use the
 * array contents, because a data class over an Array would otherwise compare by reference.
 */
package dev.tallatec.antixray.api.chunk

import io.fairyproject.bukkit.util.CoordXZ

data class CachedChunkRegion(
    val chunks: Array<DirectChunk>
) : Iterable<DirectChunk> {

    val current: DirectChunk
        get() = chunks[4]
    val west: DirectChunk
        get() = chunks[1]
    val east: DirectChunk
        get() = chunks[7]
    val north: DirectChunk
        get() = chunks[3]
    val south: DirectChunk
        get() = chunks[5]

    fun getChunkAt(coord: CoordXZ): DirectChunk {
        return chunks[this.coordsToIndex(coord.x, coord.z)]
    }

    fun getChunkAt(x: Int, z: Int): DirectChunk {
        return chunks[this.coordsToIndex(x, z)]
    }

    // Maps a relative chunk offset in [-1, 1] on each axis to its slot in the 3x3 grid
    private fun coordsToIndex(x: Int, z: Int): Int {
        // Computes (z + 1) + (x + 1) * 3, so (0,0) gives 4, (-1,0) gives 1, (1,0) gives 7, (0,-1)
        // gives 3 and (0,1) gives 5, matching the named properties above; offsets outside [-1, 1]
        // are not checked.
        return z - (-1) + ((x - (-1)) * 3)
    }

    override fun iterator(): Iterator<DirectChunk> {
        return chunks.iterator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedChunkRegion

        return chunks.contentEquals(other.chunks)
    }

    override fun hashCode(): Int {
        return chunks.contentHashCode()
    }

}
