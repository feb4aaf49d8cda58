/*
 * Wraps one Oraxen block as an anti-xray block type, turning Oraxen's block data into a
 * packet-level block state and matching placed blocks by their Oraxen item id. The state and
 * global id are computed lazily once, while the display item is rebuilt on each read. Equality and
 * hash use only the id.
 */
package dev.tallatec.antixray.hook.oraxen

import dev.tallatec.antixray.cache.XrayBlock
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.packetevents.util.SpigotConversionUtil
import io.th0rgal.oraxen.api.OraxenBlocks
import io.th0rgal.oraxen.api.OraxenItems
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class OraxenBlockMaterial(val oraxenId: String) : XrayBlock {

    /**
     * Holds exactly one id, taken from the converted block data on first access.
     */
    override val globalIds: Set<Int> by lazy {
        setOf(
            SpigotConversionUtil.fromBukkitBlockData(
                OraxenBlocks.getOraxenBlockData(
                    this.oraxenId
                )
            ).globalId
        )
    }
    override val blockState: WrappedBlockState by lazy {
        SpigotConversionUtil.fromBukkitBlockData(
            OraxenBlocks.getOraxenBlockData(
                this.oraxenId
            )
        )
    }

    override val name: String
        get() = "Oraxen $oraxenId"

    override val displayItem: ItemStack
        get() = OraxenItems.getItemById(oraxenId).build()

    /**
     * A location that holds no Oraxen block yields null here and so compares unequal, giving
     * false.
     */
    override fun isSimilar(block: Block): Boolean {
        return OraxenBlocks.getOraxenBlock(block.location)?.itemID == this.oraxenId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OraxenBlockMaterial) return false
        return oraxenId == other.oraxenId
    }

    override fun hashCode(): Int {
        return oraxenId.hashCode()
    }

    override fun isSupported(): Boolean {
        return XrayBlock.Support.check(this)
    }

}
