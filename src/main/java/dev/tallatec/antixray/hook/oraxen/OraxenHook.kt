/*
 * Converts between Oraxen registry ids and Oraxen block materials. The forward direction accepts
 * only ids that Oraxen reports as blocks.
 */
package dev.tallatec.antixray.hook.oraxen

import dev.tallatec.antixray.cache.XrayBlock
import io.th0rgal.oraxen.api.OraxenBlocks
import org.bukkit.Bukkit

object OraxenHook {

    fun isHooked(): Boolean =
        Bukkit.getPluginManager().isPluginEnabled("Oraxen")

    fun convertToBlockMaterial(registryId: String): XrayBlock {
        return if (OraxenBlocks.isOraxenBlock(registryId))
            OraxenBlockMaterial(registryId)
        else
            throw IllegalArgumentException("The OraxenBlock with the registry id $registryId is not found")
    }

    /**
     * Inverse of the conversion above; any non-Oraxen XrayBlock throws IllegalArgumentException.
     */
    fun convertFromBlockMaterial(blockMaterial: XrayBlock): String {
        return if (blockMaterial is OraxenBlockMaterial)
            blockMaterial.oraxenId
        else
            throw IllegalArgumentException("The BlockMaterial is not an instance of OraxenBlockMaterial")
    }

}
