/*
 * Adapts a 1.12 chunk to ChunkHandle. Section handles are built once per slot of the chunk's
 * section array, and each handle reads its slot on every call. Tile entities are rewrapped on
 * every access. The block and section lookup overrides forward to the interface's default
 * implementations, and getSection adds a height cutoff before doing the same.
 */
package dev.tallatec.antixray.nms.v1_12_R1

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.api.nms.StructureHandle
import dev.tallatec.antixray.api.nms.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import net.minecraft.server.v1_12_R1.Chunk
import org.bukkit.Material

class ChunkHandleImpl(
    private val chunk: Chunk
) : ChunkHandle {

    /**
     * Each handle keeps the array and an index rather than the section itself, so a slot that is
     * null now and filled later is still seen.
     */
    override val sections: Array<ChunkSectionHandle> by lazy {
        val sections = chunk.getSections()
        Array(sections.size) { i -> ChunkSectionHandleImpl(sections, i) }
    }

    override fun getSection(blockY: Int): ChunkSectionHandle? {
        // 1.12 worlds have no sections at or above y = 256
        if (blockY >= 256) return null
        // For example, y = 255 still reaches the default lookup, but y = 256 returns null at once.
        return super.getSection(blockY)
    }

    override val tileEntities: List<TileEntityHandle>
        get() {
        // A new list is built on each read and is not linked to the chunk's map, so it does not
        // reflect later tile-entity changes.
        val list = ArrayList<TileEntityHandle>(chunk.tileEntities.size)
        for (entity in chunk.tileEntities.values) {
            list.add(TileEntityHandleImpl(entity))
        }
        return list
    }

    override val structures: List<StructureHandle>
        get() = TODO("Not yet implemented")

    /**
     * These overrides add nothing and only delegate to the interface defaults.
     */
    override fun getBlockAt(x: Int, y: Int, z: Int): Material {
        return super.getBlockAt(x, y, z)
    }

    override fun getBlockDataAt(x: Int, y: Int, z: Int): WrappedBlockState {
        return super.getBlockDataAt(x, y, z)
    }

    override fun getBlockIdAt(x: Int, y: Int, z: Int): Int {
        return super.getBlockIdAt(x, y, z)
    }

    override fun getSectionY(y: Int): Int {
        return super.getSectionY(y)
    }

    override fun getTileEntityAt(x: Int, y: Int, z: Int): TileEntityHandle? {
        return super.getTileEntityAt(x, y, z)
    }
}
