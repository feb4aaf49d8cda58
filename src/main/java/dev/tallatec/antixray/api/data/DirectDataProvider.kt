/*
 * Answers block-opacity queries from one chunk at a time. prepareChunk loads chunk (x, z) from
 * chunkCache, and isOpaqueFullCube reads a block from that chunk and asks the material handler
 * whether it is transparent. A query made before a successful prepareChunk, or for a block in
 * another chunk, raises an error. cleanup drops the held chunk.
 */
package dev.tallatec.antixray.api.data

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache

class DirectDataProvider(
    private val chunkCache: IDirectChunkCache,
    private val materialDataHandler: IMaterialDataHandler
) : DataProvider {

    private var chunk: DirectChunk? = null

    override fun prepareChunk(
        x: Int,
        z: Int
    ): Boolean {
        if (this.chunk != null && this.chunk!!.x == x && this.chunk!!.z == z) return true

        val chunk: DirectChunk = this.chunkCache.get(x, z) ?: return false
        this.chunk = chunk
        return true
    }

    override fun isOpaqueFullCube(
        x: Int,
        y: Int,
        z: Int
    ): Boolean {
        val chunk: DirectChunk = this.chunk ?: error("Chunk not prepared. (impossible desync)")
        // shr 4 gives the chunk coordinate and "and 15" gives the local one: x=37 falls in chunk 2
        // at local 5, and x=-1 falls in chunk -1 at local 15.
        if (x shr 4 == chunk.x && z shr 4 == chunk.z)
            return !this.materialDataHandler.isTransparent(
                chunk.getBlockAt(
                    x and 15,
                    y,
                    z and 15
                )
            )

        error("Chunk desync. (impossible desync) x:" + (x shr 4) + "!=" + this.chunk?.x + ", z:" + (z shr 4) + "!=" + this.chunk?.z)
    }

    override fun cleanup() {
        this.chunk = null
    }

}
