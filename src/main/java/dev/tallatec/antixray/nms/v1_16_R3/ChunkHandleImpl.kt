/*
 * Adapts a 1.16 server chunk to ChunkHandle and exposes its sections, tile entities and structures
 * as handle objects.
 */
package dev.tallatec.antixray.nms.v1_16_R3

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.api.nms.StructureHandle
import dev.tallatec.antixray.api.nms.TileEntityHandle
import net.minecraft.server.v1_16_R3.Chunk

class ChunkHandleImpl(private val chunk: Chunk) : ChunkHandle {

    /**
     * Built once on first use; each handle keeps the sections array and its index, so it reads the
     * current slot on every call.
     */
    private val sectionHandles: Array<ChunkSectionHandle> by lazy {
        Array(chunk.sections.size) { i ->
            ChunkSectionHandleImpl(chunk.sections, i)
        }
    }

    override val sections: Array<ChunkSectionHandle>
        get() = sectionHandles

    override val tileEntities: List<TileEntityHandle>
        get() {
        val tileEntities: MutableList<TileEntityHandle> = mutableListOf<TileEntityHandle>()
        // A new list of new wrappers is built on every access, and the structures list below is
        // built the same way.
        for (tileEntity in chunk.tileEntities.values) {
            tileEntities.add(TileEntityHandleImpl(tileEntity))
        }
        return tileEntities
    }

    override val structures: List<StructureHandle>
        get() {
        val structures: MutableList<StructureHandle> = mutableListOf<StructureHandle>()
        for (structure in chunk.h().values) {
            structures.add(StructureHandleImpl(structure))
        }
        return structures
    }

    override fun getSection(blockY: Int): ChunkSectionHandle? {
        // Each section spans 16 block heights, e.g. blockY 70 gives 4, while blockY -1 gives -1
        // and returns null, like any index past the end of the array.
        val i = blockY shr 4
        if (i < 0) {
            return null
        }
        if (i >= this.sections.size) {
            return null
        }
        return this.sections[i]
    }
}
