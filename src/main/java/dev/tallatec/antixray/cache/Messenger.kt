/*
 * Shared helpers for listing the players online and sending them chat text after it passes through
 * CC.translate.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.util.CC
import org.bukkit.Bukkit
import org.bukkit.entity.Player

object Messenger {

    /**
     * Copies the server's online players into a new list.
     */
    fun onlinePlayers(): List<Player>
            = Bukkit.getOnlinePlayers().toList()

    fun send(player: Player, message: String) =
        player.sendMessage(CC.translate(message))

}
