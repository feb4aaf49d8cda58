/*
 * Stands in as an XrayBlock that matches no block: it has no global ids, isSimilar is always
 * false, and it shows a stone item. Equality and hashing use only the label.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class EmptyXrayBlock(
    val label: String
) : XrayBlock {

    /**
     * Parsed once per instance; the !! throws during construction if parsing yields null.
     */
    private val displayStack = XMaterial.STONE.parseItem()!!

    override val name: String = "Empty $label"

    override val globalIds: Set<Int> = setOf()

    override val blockState: WrappedBlockState get() = WrappedBlockState.getByGlobalId(1)

    override val displayItem: ItemStack get() = displayStack

    override fun isSimilar(block: Block): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyXrayBlock) return false
        if (label != other.label) return false
        return true
    }

    override fun hashCode(): Int = label.hashCode()

}
