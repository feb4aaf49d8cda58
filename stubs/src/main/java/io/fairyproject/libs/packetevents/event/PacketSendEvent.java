// Stand-in for packetevents' PacketSendEvent (a packet on its way to the client).
package io.fairyproject.libs.packetevents.event;

import io.fairyproject.libs.packetevents.protocol.player.User;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.channel.Channel;

public class PacketSendEvent extends ProtocolPacketEvent {

    public PacketSendEvent(Channel channel, User user, PacketWrapper<?> packet) {
        super(channel, user, packet);
    }
}
