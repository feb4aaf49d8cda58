/*
 * Passes only the first channel given to inject on to loadChannel, with an atomic flag making
 * later calls no-ops and backing isInjected.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.protocol.player.User
import io.netty.channel.Channel

import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractChunkLoader : ChannelListener {
    private val started = AtomicBoolean(false)

    override fun inject(user: User, channel: Channel) {
        // Only the call that flips the flag from false to true goes on, even when calls race.
        if (!started.compareAndSet(false, true)) {
            return
        }

        loadChannel(channel)
    }

    abstract fun loadChannel(channel: Channel)

    override fun isInjected(): Boolean {
        return started.get()
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
