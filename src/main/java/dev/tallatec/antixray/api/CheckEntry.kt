/*
 * Pairs a player with a block position, visible only within this module.
 */
package dev.tallatec.antixray.api

import io.fairyproject.mc.util.BlockPosition
import org.bukkit.entity.Player

internal class CheckEntry(
    val player: Player,
    val blockPosition: BlockPosition,
)
