/*
 * Wraps one Nexo custom block as an anti-xray block type. The packet-level block state and its
 * global id are derived lazily from Nexo's block data, and placed world blocks are matched back to
 * the same item id. Equality and hash use only the item id, so separately built instances for one
 * id collapse in sets and map keys.
 */
package dev.tallatec.antixray.hook.nexo

import com.nexomc.nexo.api.NexoBlocks
import com.nexomc.nexo.api.NexoItems
import com.nexomc.nexo.mechanics.custom_block.chorusblock.ChorusBlockMechanic
import dev.tallatec.antixray.cache.XrayBlock
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.packetevents.util.SpigotConversionUtil
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class NexoBlockMaterial(val itemId: String) : XrayBlock {

    /**
     * Lazy, so Nexo is queried only on first read; the set always holds exactly one id.
     */
    override val globalIds: Set<Int> by lazy {
        setOf(SpigotConversionUtil.fromBukkitBlockData(NexoBlocks.blockData(this.itemId)).globalId)
    }
    override val blockState: WrappedBlockState by lazy {
        SpigotConversionUtil.fromBukkitBlockData(NexoBlocks.blockData(this.itemId))
    }

    override val name: String
        get() = "Nexo $itemId"

    override val displayItem: ItemStack
        get() = NexoItems.itemFromId(itemId)?.build() ?: XMaterial.STONE.parseItem()!!

    /**
     * Checks Nexo block kinds in a fixed order and returns at the first kind that matches, so a
     * null mechanic there yields false without trying later kinds; blocks of no Nexo kind also
     * yield false.
     */
    override fun isSimilar(block: Block): Boolean {
        if (NexoBlocks.isCustomBlock(block)) {
            val location = block.location
            val mechanic = NexoBlocks.customBlockMechanic(location)
            return mechanic?.itemID == itemId
        }

        if (NexoBlocks.isNexoChorusBlock(block)) {
            val mechanic: ChorusBlockMechanic? = NexoBlocks.chorusBlockMechanic(block)
            return mechanic?.itemID == itemId
        }

        if (NexoBlocks.isNexoNoteBlock(block)) {
            val mechanic = NexoBlocks.noteBlockMechanic(block)
            return mechanic?.itemID == itemId
        }


        if (NexoBlocks.isNexoStringBlock(block)) {
            val mechanic = NexoBlocks.stringMechanic(block)
            return mechanic?.itemID == itemId
        }

        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NexoBlockMaterial) return false
        return itemId == other.itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }

    override fun isSupported(): Boolean {
        return XrayBlock.Support.check(this)
    }

}
