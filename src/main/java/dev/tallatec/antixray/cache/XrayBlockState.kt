/*
 * Wraps one Bukkit BlockData as an XrayBlock, deriving its name, display item, similarity test and
 * identity from that data. Native ids and the packet-level state are computed lazily on first read
 * and then kept, while the display item is rebuilt on each access.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.nms.Native
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.util.CC
import org.bukkit.Bukkit
import org.bukkit.block.Block
import org.bukkit.block.data.BlockData
import org.bukkit.inventory.ItemStack

class XrayBlockState(val blockData: BlockData) : XrayBlock {

    override val globalIds: Set<Int> by lazy {
        // Fails with a NullPointerException if no native provider is set by the time of the first
        // read.
        Native.nativeProvider!!.getBlockDataIds(blockData)
    }

    // Parsed from the block data's string form
    override val blockState: WrappedBlockState by lazy { getBlockState(this.blockData.asString) }

    override val displayItem: ItemStack
        get() = ItemBuilder.of(this.blockData.material)
            .name(CC.YELLOW + this.name)
            .build()

    override fun isSimilar(block: Block): Boolean {
        return block.blockData.matches(this.blockData)
    }

    override val name: String
        get() = this.blockData.asString

    override fun isSupported(): Boolean {
        return XrayBlock.Support.check(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XrayBlockState) return false

        // Equality and hashCode both rest only on blockData, so equal instances collapse to one
        // entry in sets and map keys.
        if (this.blockData != other.blockData) return false

        return true
    }

    override fun hashCode(): Int {
        return this.blockData.hashCode()
    }

    companion object {
        fun fromItemStack(item: ItemStack): XrayBlockState {
            // Only the item's material is used; its amount and meta are ignored.
            val data = Bukkit.createBlockData(item.type)
            return XrayBlockState(data)
        }

        fun fromString(name: String): XrayBlockState {
            val data = Bukkit.createBlockData(name)
            return XrayBlockState(data)
        }
    }
}
