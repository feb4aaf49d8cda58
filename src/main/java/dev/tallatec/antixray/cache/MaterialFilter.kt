/*
 * Decides whether a material may be used, taking either a Bukkit Material or an XMaterial. Both
 * checks reject air variants, non-blocks other than the nether wart entries, and tile entity
 * materials, logging a warning for the last two. The XMaterial check also rejects unsupported or
 * unparseable entries and can let air through.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.block.tile.TileEntityTypes

import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.log.Log

import org.bukkit.Material

@InjectableComponent
class MaterialFilter {
    // Accepted even when Bukkit does not report them as blocks
    private val materials = setOf(XMaterial.NETHER_WART, XMaterial.NETHER_WART_BLOCK)

    fun isBlockAllowed(material: Material): Boolean {
        // An air variant this server lacks parses to null, so its comparison is simply false.
        if (XMaterial.AIR.parseMaterial() == material || XMaterial.CAVE_AIR.parseMaterial() == material || XMaterial.VOID_AIR.parseMaterial() == material) {
            return false;
        }
        // A non-block passes only if it matches one of the nether wart entries, and then still
        // faces the tile entity check.
        if (!material.isBlock && materials.none { it.parseMaterial() == material }) {
            Log.warn("Material $material is not a block.")
            return false
        }
        if (TileEntityTypes.tileEntityMaterials.any { it.parseMaterial() == material }) {
            Log.warn("Material $material is a tile entity. You need TileEntityCulling addon to use this material.")
            return false
        }

        return true
    }

    /**
     * With allowAir true, AIR, CAVE_AIR and VOID_AIR skip only the air check and must still pass
     * the later ones.
     */
    fun isAllowed(material: XMaterial, allowAir: Boolean = false): Boolean {
        if (!material.isSupported) {
            return false
        }
        if (!allowAir && (material == XMaterial.AIR || material == XMaterial.CAVE_AIR || material == XMaterial.VOID_AIR)) {
            return false
        }
        // A supported entry that still parses to null is rejected without a warning.
        val craftMaterial = material.parseMaterial() ?: return false
        if (!craftMaterial.isBlock && !materials.contains(material)) {
            Log.warn("Material $material is not a block.")
            return false
        }
        // Compares XMaterial values directly, while isBlockAllowed compares their parsed Bukkit
        // materials.
        if (TileEntityTypes.tileEntityMaterials.contains(material)) {
            Log.warn("Material $material is a tile entity. You need TileEntityCulling addon to use this material.")
            return false
        }
        return true
    }
}
