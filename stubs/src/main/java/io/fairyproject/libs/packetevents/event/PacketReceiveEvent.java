// Stand-in for packetevents' PacketReceiveEvent (a packet from the client on its way to the server).
package io.fairyproject.libs.packetevents.event;

import io.fairyproject.libs.packetevents.protocol.player.User;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.channel.Channel;

public class PacketReceiveEvent extends ProtocolPacketEvent {

    public PacketReceiveEvent(Channel channel, User user, PacketWrapper<?> packet) {
        super(channel, user, packet);
    }
}
