/*
 * Wraps a Netty channel to send or queue packets through PacketEvents. Each queued write bumps a
 * counter, so flush only flushes the channel when writes have happened since the last flush.
 * sendPacket is not counted, while the write methods only queue, so flush must follow them for
 * those packets to go out.
 */
package dev.tallatec.antixray.api.protocol

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.netty.buffer.ByteBuf
import io.netty.channel.Channel

import java.util.concurrent.atomic.AtomicInteger

class PlayerProtocol(private val channel: Channel) {

    /**
     * Incremented atomically on each write; flushPacketCount holds the value seen at the last
     * channel flush.
     */
    private val packetCount = AtomicInteger(0)
    private var flushPacketCount = 0

    fun sendPacket(packet: PacketWrapper<*>) {
        // Not counted, so it never causes flush to act.
        PacketEvents.getAPI().protocolManager.sendPacketSilently(this.channel, packet)
    }

    fun write(packet: PacketWrapper<*>) {
        packetCount.incrementAndGet()
        PacketEvents.getAPI().protocolManager.writePacket(this.channel, packet)
    }

    fun writeSilently(packet: PacketWrapper<*>) {
        packetCount.incrementAndGet()
        PacketEvents.getAPI().protocolManager.writePacketSilently(this.channel, packet)
    }

    fun writeSilently(byteBuf: ByteBuf) {
        packetCount.incrementAndGet()
        PacketEvents.getAPI().protocolManager.writePacketSilently(this.channel, byteBuf)
    }

    fun flush() {
        // For example, after three writes the count is 3 while the last flush saw 0, so the
        // channel flushes and 3 is stored; a second call with no new writes does nothing.
        val count = packetCount.get()
        if (this.flushPacketCount != count) {
            this.flushPacketCount = count
            this.channel.flush()
        }
    }

}
