/*
 * Adapts an ItemsAdder custom block to XrayBlock, deriving its packet block state and global id
 * from the base Bukkit block data and matching placed blocks through ItemsAdder's lookup.
 */
package dev.tallatec.antixray.hook.itemsadder

import dev.tallatec.antixray.cache.XrayBlock
import dev.lone.itemsadder.api.CustomBlock
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.packetevents.util.SpigotConversionUtil
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class ItemsAdderBlockMaterial(val customBlock: CustomBlock) : XrayBlock {
    /**
     * Holds exactly one id, the global id of the base block data, computed on first access.
     */
    override val globalIds: Set<Int> by lazy {
        setOf(SpigotConversionUtil.fromBukkitBlockData(customBlock.baseBlockData).globalId)
    }

    override val blockState: WrappedBlockState by lazy {
        SpigotConversionUtil.fromBukkitBlockData(customBlock.baseBlockData)
    }

    override val displayItem: ItemStack = customBlock.itemStack

    override val name: String
        get() = "ItemsAdder ${customBlock.displayName}"

    override fun isSimilar(block: Block): Boolean = CustomBlock.byAlreadyPlaced(block) == this.customBlock

    /**
     * Identity rests only on the wrapped custom block, consistent with hashCode, so two wrappers
     * of the same block are interchangeable as set or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemsAdderBlockMaterial) return false
        if (customBlock != other.customBlock) return false

        return true
    }

    override fun hashCode(): Int {
        return customBlock.hashCode()
    }
}
