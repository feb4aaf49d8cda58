package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.protocol.player.User
import io.netty.channel.Channel

/**
 * An entry of a PlayerPacketQueue. The queue sends it once it is ready and drops it unsent once it
 * has expired.
 */
abstract class QueuedPacket {

    /**
     * Called after the queue has removed the entry; the queue flushes the channel afterwards, so
     * implementations need not.
     */
    abstract fun send(user: User, channel: Channel)

    open fun isReady(): Boolean = true

    open fun isExpired(): Boolean = false

    /**
     * Called when the queue is cleared before this entry was sent.
     */
    open fun discard() {}
}

/**
 * An entry that only needs the channel.
 */
abstract class PacketTask : QueuedPacket() {

    abstract fun send(channel: Channel)

    /**
     * The user is ignored; only the channel is passed on.
     */
    override fun send(user: User, channel: Channel) = send(channel)
}
