/*
 * Wraps a prebuilt packet buffer as a task that either sends it silently through PacketEvents or
 * discards it.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.netty.buffer.ByteBufHelper
import io.netty.buffer.ByteBuf
import io.netty.channel.Channel

class SendPacketTask(private val buf: ByteBuf, private val release: Boolean) : PacketTask() {

    override fun send(channel: Channel) {
        PacketEvents.getAPI().protocolManager.sendPacketsSilently(channel, buf)
        // The buffer is freed only after the send call, and only when the task was built with
        // release true.
        if (release) ByteBufHelper.release(buf)
    }

    override fun discard() {
        if (release) ByteBufHelper.release(buf)
    }
}
