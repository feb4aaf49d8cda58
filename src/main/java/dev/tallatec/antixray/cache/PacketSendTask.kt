package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.netty.channel.Channel

class PacketSendTask(private val wrapper: PacketWrapper<*>) : PacketTask() {
    /**
     * Sends silently, skipping PacketEvents listeners, so this packet is not intercepted and
     * processed again.
     */
    override fun send(channel: Channel) =
        PacketEvents.getAPI().protocolManager
            .sendPacketsSilently(channel, wrapper)
}
