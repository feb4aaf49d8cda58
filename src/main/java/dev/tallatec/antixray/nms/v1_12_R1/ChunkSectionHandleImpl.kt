/*
 * Wraps one slot of a 1.12 chunk's section array. It answers block queries at section-local
 * coordinates with a combined legacy id, a Bukkit material, or a cached packet block state. A null
 * slot counts as empty and yields global id 0, id 0 or Material.AIR.
 */
package dev.tallatec.antixray.nms.v1_12_R1

import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.nms.WrappedBlockStateCache
import dev.tallatec.antixray.nms.legacy.CombinedID
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import net.minecraft.server.v1_12_R1.Block
import net.minecraft.server.v1_12_R1.ChunkSection
import net.minecraft.server.v1_12_R1.IBlockData
import org.bukkit.Material
import org.bukkit.craftbukkit.v1_12_R1.util.CraftMagicNumbers

class ChunkSectionHandleImpl(
    private val chunkSections: Array<ChunkSection?>,
    private val index: Int
) : ChunkSectionHandle {

    /**
     * This reads the shared array on each access, so a section created or replaced later is picked
     * up.
     */
    private val chunkSection: ChunkSection?
        get() = chunkSections[index]

    override val empty: Boolean
        get() = chunkSection?.a() ?: true

    override fun getBlockData(x: Int, y: Int, z: Int): WrappedBlockState {
        val data = chunkSection?.getType(x, y, z) ?: return WrappedBlockState.getByGlobalId(0)
        val id = Block.getId(data.block)
        // The block's numeric id and its legacy data value are merged into one key, and that key
        // selects the cached state.
        val legacyData = data.block.toLegacyData(data)
        val combined = CombinedID.getId(id, legacyData)
        return WrappedBlockStateCache.get(combined)
    }

    override fun getBlockType(x: Int, y: Int, z: Int): Material {
        return chunkSection?.let { CraftMagicNumbers.getMaterial(it.getType(x, y, z).block) } ?: Material.AIR
    }

    /**
     * This uses the same id and data combination as getBlockData, but returns the raw key without
     * the cache lookup.
     */
    override fun getBlockId(x: Int, y: Int, z: Int): Int {
        val data = chunkSection?.getType(x, y, z) ?: return 0
        val id = Block.getId(data.block)
        val legacyData = data.block.toLegacyData(data)
        return CombinedID.getId(id, legacyData)
    }
}
