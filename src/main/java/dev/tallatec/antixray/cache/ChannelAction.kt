package dev.tallatec.antixray.cache

import io.netty.channel.Channel

/**
 * Runs the stored function whenever onChannel fires; the channel itself is ignored.
 */
class ChannelAction(private val function: Function0<Unit>) :
    BukkitChannel() {
    override fun onChannel(channel: Channel) {
        function.invoke()
    }
}
