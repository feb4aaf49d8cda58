/*
 * Reads block states, materials and registry ids from one chunk section, located by its index in a
 * section array. Every read goes through getInstance, which rereads the array slot each time. A
 * null slot makes the section count as empty, and reads then give air, global id 0 or id 0. The
 * wrapper built over a present slot is held weakly and is rebuilt after it is collected.
 */
package dev.tallatec.antixray.nms.modern

import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.nms.WrappedBlockStateCache
import dev.tallatec.generated.net.minecraft.world.level.block.BlockHandle
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle
import dev.tallatec.generated.org.bukkit.craftbukkit.util.CraftMagicNumbersHandle
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import java.lang.ref.WeakReference
import org.bukkit.Material

class ChunkSectionHandleImpl(private val array: Array<out Any?>, private val index: Int) : ChunkSectionHandle {

    private var weakReference: WeakReference<dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkSectionHandle>? = null

    private fun getInstance(): dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkSectionHandle? {
        val handle = this.array[this.index] ?: return null
        return this.weakReference?.get() ?: run {
            val create = dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkSectionHandle.createHandle(handle)
            this.weakReference = WeakReference(create)
            create
        }
    }

    override val empty: Boolean
        get() = this.getInstance()?.isEmpty ?: true

    override fun getBlockData(x: Int, y: Int, z: Int): WrappedBlockState {
        // The packet state is found by looking up the block data's registry id in
        // WrappedBlockStateCache.
        val iBlockDataHandle = this.getInstance()?.getBlockData(x, y, z) ?: return WrappedBlockState.getByGlobalId(0)
        val id = BlockHandle.REGISTRY_ID.getId(iBlockDataHandle)
        return WrappedBlockStateCache.get(id)
    }

    override fun getBlockType(x: Int, y: Int, z: Int): Material {
        val iBlockDataHandle = this.getInstance()?.getBlockData(x, y, z) ?: return Material.AIR
        return CraftMagicNumbersHandle.getMaterialFromBlock(IBlockDataHandle.T.getBlock.invoke(iBlockDataHandle.raw))
    }

    override fun getBlockId(x: Int, y: Int, z: Int): Int {
        // When the section is missing, the elvis return exits getBlockId with 0 before the
        // registry is consulted.
        return BlockHandle.REGISTRY_ID.getId(this.getInstance()?.getBlockData(x, y, z) ?: return 0)
    }
}
