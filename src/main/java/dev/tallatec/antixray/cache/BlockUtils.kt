/*
 * Converts a Bukkit block into a BlockPosition holding the same x, y and z.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.mc.util.BlockPosition
import org.bukkit.block.Block

fun Block.toBlockPosition(): BlockPosition {
    return BlockPosition(this.x, this.y, this.z)
}
