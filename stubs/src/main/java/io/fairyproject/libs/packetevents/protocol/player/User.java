// Stand-in for packetevents' User: one per netty channel, made on first use (see ProtocolManager.getUser).
package io.fairyproject.libs.packetevents.protocol.player;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.ConnectionState;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.channel.Channel;

public class User {

    private final Channel channel;
    private final ClientVersion clientVersion;

    public User(Channel channel, ClientVersion clientVersion) {
        this.channel = channel;
        this.clientVersion = clientVersion;
    }

    public Object getChannel() {
        return channel;
    }

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    /**
     * The host's channels belong to joined players, so they are in PLAY from the start.
     */
    public ConnectionState getEncoderState() {
        return ConnectionState.PLAY;
    }

    /**
     * Every 1.16.5 dimension is 256 blocks high (sections 0..15).
     */
    public int getTotalWorldHeight() {
        // Fixed here; packetevents tracks the height per user.
        return 256;
    }

    public void sendPacket(PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getProtocolManager().sendPacket(channel, wrapper);
    }
}
