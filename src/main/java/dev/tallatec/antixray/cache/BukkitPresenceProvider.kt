/*
 * Sends command framework messages to the Bukkit command sender, translating each into a prefixed
 * AntiXray line whose formatting code depends on the message type.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.bukkit.command.event.BukkitCommandContext
import io.fairyproject.command.MessageType
import io.fairyproject.command.PresenceProvider
import io.fairyproject.util.CC

class BukkitPresenceProvider : PresenceProvider<BukkitCommandContext> {

    override fun type(): Class<BukkitCommandContext> = BukkitCommandContext::class.java

    /**
     * Each vararg string becomes its own chat line; any type other than INFO, WARN or ERROR falls
     * to the empty branch and sends nothing.
     */
    override fun sendMessage(context: BukkitCommandContext, type: MessageType, vararg messages: String) {
        val sender = context.sender
        for (message in messages) {
            when (type) {
                MessageType.INFO -> sender.sendMessage(CC.translate("&8[&bAntiXray&8] &7$message"))
                MessageType.WARN -> sender.sendMessage(CC.translate("&8[&bAntiXray&8] &e$message"))
                MessageType.ERROR -> sender.sendMessage(CC.translate("&8[&bAntiXray&8] &c$message"))
                else -> {
                }
            }
        }
    }
}
