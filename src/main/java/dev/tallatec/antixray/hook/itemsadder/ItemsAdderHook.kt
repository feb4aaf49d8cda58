/*
 * Checks whether ItemsAdder is enabled and converts between ItemsAdder registry ids and XrayBlock
 * wrappers in both directions.
 */
package dev.tallatec.antixray.hook.itemsadder

import dev.tallatec.antixray.cache.XrayBlock
import dev.lone.itemsadder.api.CustomBlock
import org.bukkit.Bukkit

object ItemsAdderHook {

    fun isHooked(): Boolean =
        Bukkit.getPluginManager().isPluginEnabled("ItemsAdder")

    fun convertToBlockMaterial(id: String): XrayBlock {
        // An unknown id falls through to the exception below instead of returning null.
        CustomBlock.getInstance(id)?.let {
            return ItemsAdderBlockMaterial(it)
        }

        throw IllegalArgumentException("The CustomBlock with the registry id $id is not found")
    }

    fun convertFromBlockMaterial(material: XrayBlock): String {
        if(material !is ItemsAdderBlockMaterial) {
            throw IllegalArgumentException("The BlockMaterial is not an instance of ItemsAdderBlockMaterial")
        }

        return material.customBlock.namespacedID
    }

}
