/*
 * Reads single blocks out of one slot of a chunk's section array. The stored block state becomes a
 * combined id, a cached packet-side state or a Bukkit material. A missing section or a missing
 * state counts as air, and the section is looked up again on every call.
 */
package dev.tallatec.antixray.nms.v1_8_R3

import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.nms.WrappedBlockStateCache
import dev.tallatec.antixray.nms.legacy.CombinedID

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

import net.minecraft.server.v1_8_R3.Block
import net.minecraft.server.v1_8_R3.ChunkSection

import org.bukkit.Material
import org.bukkit.craftbukkit.v1_8_R3.util.CraftMagicNumbers

class ChunkSectionHandleImpl(
    private val chunkSections: Array<ChunkSection?>,
    private val index: Int,
) : ChunkSectionHandle {

    /**
     * Indexed on each call rather than kept, so it follows whatever the chunk array holds now.
     */
    private fun getChunkSection(): ChunkSection? = chunkSections[index]

    override fun getBlockData(x: Int, y: Int, z: Int): WrappedBlockState {
        val chunkSection = getChunkSection() ?: return WrappedBlockState.getByGlobalId(0)
        val type = chunkSection.getType(x, y, z) ?: return WrappedBlockState.getByGlobalId(0)
        val id = Block.getId(type.block)
        val combinedID = CombinedID.getId(id, type.block.toLegacyData(type))
        // Fire is reported as air
        if (id == 51) return WrappedBlockState.getByGlobalId(0)
        return WrappedBlockStateCache.get(combinedID)
    }

    override fun getBlockType(x: Int, y: Int, z: Int): Material {
        val chunkSection = getChunkSection() ?: return Material.AIR
        // Unlike the two reads above, fire is not turned into air here.
        return CraftMagicNumbers.getMaterial(chunkSection.getType(x, y, z).block) ?: Material.AIR
    }

    override fun getBlockId(x: Int, y: Int, z: Int): Int {
        val chunkSection = getChunkSection() ?: return 0
        val type = chunkSection.getType(x, y, z) ?: return 0
        val id = Block.getId(type.block)
        val combinedID = CombinedID.getId(id, type.block.toLegacyData(type))
        // Fire is reported as air
        if (id == 51) return 0
        return combinedID
    }

    override val empty: Boolean
        get() = getChunkSection()?.a() ?: true

}
