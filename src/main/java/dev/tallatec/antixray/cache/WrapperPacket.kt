/*
 * Wraps a ready PacketEvents packet as a PacketTask whose send writes it to a given Netty channel.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.netty.channel.Channel

class WrapperPacket(
    private val packet: PacketWrapper<*>
) : PacketTask() {
    override fun send(channel: Channel) {
        // Silent sending skips PacketEvents listeners, so this packet is not intercepted again.
        PacketEvents.getAPI().protocolManager.sendPacketSilently(channel, this.packet)
    }
}
