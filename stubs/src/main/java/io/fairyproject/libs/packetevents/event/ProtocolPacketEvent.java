// Stand-in for packetevents' ProtocolPacketEvent: a packet (a PacketWrapper object, no bytes) passing a channel.
package io.fairyproject.libs.packetevents.event;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketTypeCommon;
import io.fairyproject.libs.packetevents.protocol.player.User;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.channel.Channel;

public abstract class ProtocolPacketEvent {

    private final Channel channel;
    private final User user;
    private final PacketWrapper<?> packet;
    private volatile boolean cancelled;

    protected ProtocolPacketEvent(Channel channel, User user, PacketWrapper<?> packet) {
        this.channel = channel;
        this.user = user;
        this.packet = packet;
    }

    public Object getChannel() {
        return channel;
    }

    public User getUser() {
        return user;
    }

    public PacketTypeCommon getPacketType() {
        return packet.getPacketType();
    }

    /**
     * The Bukkit player on this channel, null when none is known.
     */
    public <T> T getPlayer() {
        return PacketEvents.getAPI().getPlayerManager().getPlayer(channel);
    }

    /**
     * The packet object this event carries; wrappers built from the event read it.
     */
    public PacketWrapper<?> getPacket() {
        return packet;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
