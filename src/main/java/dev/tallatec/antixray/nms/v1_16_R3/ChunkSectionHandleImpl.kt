/*
 * Reads blocks from one slot of a 1.16 chunk's section array, looking the slot up by index on
 * every call, so a null slot is handled each time. A missing section counts as empty, and every
 * block query on it answers with air: global id 0, Material.AIR or id 0.
 */
package dev.tallatec.antixray.nms.v1_16_R3

import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import net.minecraft.server.v1_16_R3.Block
import net.minecraft.server.v1_16_R3.ChunkSection
import net.minecraft.server.v1_16_R3.IBlockData
import org.bukkit.Material
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers

class ChunkSectionHandleImpl(
    private val chunkSections: Array<ChunkSection>,
    private val index: Int
) : ChunkSectionHandle {

    private fun getChunkSection(): ChunkSection? {
        return chunkSections[index]
    }

    override val empty: Boolean
        get() {
        val chunkSection = this.getChunkSection()
        // A null section is reported as empty.
        return chunkSection?.c() ?: true
    }

    override fun getBlockData(x: Int, y: Int, z: Int): WrappedBlockState {
        val chunkSection = this.getChunkSection()
        // The coordinates are passed unchanged to getType.
        val type: IBlockData? = chunkSection?.getType(x, y, z)
        return if (type == null) {
            WrappedBlockState.getByGlobalId(0)
        } else {
            // The block state's registry id is used as the global id for WrappedBlockState.
            WrappedBlockState.getByGlobalId(Block.REGISTRY_ID.getId(type))
        }
    }

    override fun getBlockType(x: Int, y: Int, z: Int): Material {
        val chunkSection = this.getChunkSection()
        val type = chunkSection?.getType(x, y, z)
        val block = type?.block
        return if (block == null) {
            Material.AIR
        } else {
            // Maps the server block to its Bukkit Material.
            CraftMagicNumbers.getMaterial(block)
        }
    }

    override fun getBlockId(x: Int, y: Int, z: Int): Int {
        val chunkSection = this.getChunkSection()
        val type = chunkSection?.getType(x, y, z)
        return if (type == null) {
            0
        } else {
            Block.REGISTRY_ID.getId(type)
        }
    }
}
