package dev.tallatec.antixray.cache

import io.netty.channel.Channel

/**
 * Runs the stored function whenever loadChannel fires; the channel itself is ignored.
 */
class ChannelAction(private val function: Function0<Unit>) :
    AbstractChunkLoader() {
    override fun loadChannel(channel: Channel) {
        function.invoke()
    }
}
