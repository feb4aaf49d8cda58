package dev.tallatec.antixray.cache

import io.netty.channel.Channel

/**
 * A block-entity packet held back behind earlier queued packets; the action decides on its turn
 * whether it is sent.
 */
class TileEntityTask(private val action: () -> Unit) : PacketTask() {

    /**
     * The channel is unused; whatever the action does stands in for the send.
     */
    override fun send(channel: Channel) = action()
}
