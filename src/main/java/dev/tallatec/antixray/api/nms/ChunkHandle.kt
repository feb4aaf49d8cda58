/*
 * Reads blocks and tile entities of a chunk through its sections. A world y picks the section by
 * shifting right by 4, and x, y and z are masked to 0–15 before the section lookup. For y below 0,
 * the block readers return air, the state for global id 0, or 0.
 */
package dev.tallatec.antixray.api.nms

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

import org.bukkit.Material

interface ChunkHandle {

    val sections: Array<ChunkSectionHandle>

    val tileEntities: List<TileEntityHandle>

    val structures: List<StructureHandle>

    fun getSection(y: Int): ChunkSectionHandle? {
        if (y < 0)
            return null
        // For example, y 37 gives section 37 shr 4 = 2 and local y 37 and 15 = 5.
        return sections[getSectionY(y)]
    }

    fun getSectionY(y: Int): Int {
        return y shr 4
    }

    fun getBlockAt(x: Int, y: Int, z: Int): Material {
        val section = this.getSection(y) ?: return Material.AIR
        return section.getBlockType(x and 0xF, y and 0xF, z and 0xF)
    }

    fun getBlockDataAt(x: Int, y: Int, z: Int): WrappedBlockState {
        val section = this.getSection(y) ?: return WrappedBlockState.getByGlobalId(0)
        return section.getBlockData(x and 0xF, y and 0xF, z and 0xF)
    }

    fun getBlockIdAt(x: Int, y: Int, z: Int): Int {
        val section = this.getSection(y) ?: return 0
        return section.getBlockId(x and 0xF, y and 0xF, z and 0xF)
    }

    fun getTileEntityAt(x: Int, y: Int, z: Int): TileEntityHandle? {
        // Scans the list in order, so the first entry at the position wins if several share it.
        return tileEntities.firstOrNull { it.x == x && it.y == y && it.z == z }
    }

}
