/*
 * Converts between Nexo item ids and Nexo block materials. An id becomes a NexoBlockMaterial only
 * after Nexo confirms it names a custom block, and the reverse returns that id, so a round trip
 * gives back the original string.
 */
package dev.tallatec.antixray.hook.nexo

import com.nexomc.nexo.api.NexoBlocks
import dev.tallatec.antixray.cache.XrayBlock
import org.bukkit.Bukkit

object NexoHook {

    fun isHooked(): Boolean =
        Bukkit.getPluginManager().isPluginEnabled("Nexo")

    fun convertToBlockMaterial(itemId: String): XrayBlock {
        return if (NexoBlocks.isCustomBlock(itemId))
            NexoBlockMaterial(itemId)
        else
            throw IllegalArgumentException("NexoBlock with the item id $itemId is not found")
    }

    /**
     * Any other XrayBlock type is rejected with IllegalArgumentException instead of a fallback id.
     */
    fun convertFromBlockMaterial(blockMaterial: XrayBlock): String {
        return if (blockMaterial is NexoBlockMaterial)
            blockMaterial.itemId
        else
            throw IllegalArgumentException("The BlockMaterial is not an instance of NexoBlockMaterial")
    }

}
