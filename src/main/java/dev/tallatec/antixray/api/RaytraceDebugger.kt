/*
 * Maps block positions to the player watching them and runs a debug action only when a queried
 * position is registered for that same player.
 */
package dev.tallatec.antixray.api

import io.fairyproject.mc.util.BlockPosition
import java.util.concurrent.ConcurrentHashMap
import org.bukkit.entity.Player

object RaytraceDebugger {

    private val checks = ConcurrentHashMap<BlockPosition, CheckEntry>()

    fun addCheck(player: Player, blockPosition: BlockPosition) {
        // A later check on the same position replaces the earlier player's entry.
        checks[blockPosition] = CheckEntry(player, blockPosition)
    }

    fun removeCheck(blockPosition: BlockPosition) {
        checks.remove(blockPosition)
    }

    fun debug(player: Player, x: Int, y: Int, z: Int, action: (Player) -> Unit) {
        if (checks.isEmpty()) return
        val blockPosition = BlockPosition(x, y, z)
        val entry = checks[blockPosition]
        if (entry != null && entry.player == player) {
            action(entry.player)
        }
    }

}
