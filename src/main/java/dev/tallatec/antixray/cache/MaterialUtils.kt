/*
 * Maps a Bukkit Material to its matching XMaterial through XMaterial.matchXMaterial.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.Material

fun Material.toXMaterial(): XMaterial {
    return XMaterial.matchXMaterial(this)
}
