/*
 * Adapts a server chunk to the version-neutral chunk handle: sections turn into lazily built
 * per-index section handles, and tile entities are wrapped anew on every read.
 */
package dev.tallatec.antixray.nms.v1_8_R3

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.api.nms.StructureHandle
import dev.tallatec.antixray.api.nms.TileEntityHandle

import net.minecraft.server.v1_8_R3.Chunk
import net.minecraft.server.v1_8_R3.ChunkSection

class ChunkHandleImpl(
    private val chunk: Chunk,
) : ChunkHandle {

    /**
     * Built once, on first access. Each handle keeps the shared array and its own index, so a
     * section later stored into that array is still seen.
     */
    override val sections: Array<ChunkSectionHandle> by lazy {
        val chunkSections: Array<ChunkSection?> = chunk.sections
        Array(chunkSections.size) { ChunkSectionHandleImpl(chunkSections, it) }
    }

    override fun getSection(blockY: Int): ChunkSectionHandle? {
        // Heights of 256 and up return null here. Lower values go to the interface's default
        // lookup.
        if (blockY >= 256) return null

        return super.getSection(blockY)
    }

    override val tileEntities: List<TileEntityHandle>
        get() = this.chunk.tileEntities.values.map { TileEntityHandleImpl(it) }

    override val structures: List<StructureHandle>
        get() = TODO("Not yet implemented")

}
