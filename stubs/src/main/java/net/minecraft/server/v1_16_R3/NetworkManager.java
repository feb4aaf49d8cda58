// Stand-in for NMS NetworkManager (host: Paper 1.16.5): a player's connection; its channel is an in-memory netty channel whose far end plays the client.
package net.minecraft.server.v1_16_R3;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.fairyproject.libs.packetevents.wrapper.play.client.WrapperPlayClientPong;
import io.fairyproject.libs.packetevents.wrapper.play.client.WrapperPlayClientWindowConfirmation;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerPing;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerWindowConfirmation;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkManager {
    public final Channel channel;
    private final Queue<PacketWrapper<?>> replies = new ConcurrentLinkedQueue<>();

    public NetworkManager() {
        // Unlike a real client connection, this stub answers on its own: each ping with a pong of
        // the same id, each unaccepted window confirmation with an accepted one. tick() delivers
        // these replies.
        this.channel = new ClientChannel(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) throws Exception {
                if (message instanceof WrapperPlayServerPing ping) replies.add(new WrapperPlayClientPong(ping.getId()));
                if (message instanceof WrapperPlayServerWindowConfirmation confirmation && !confirmation.isAccepted()) {
                    replies.add(new WrapperPlayClientWindowConfirmation(confirmation.getWindowId(), confirmation.getActionId(), true));
                }
                super.write(context, message, promise);
            }
        });
    }

    /** The client's replies to what it got since the last tick pass the receive pipeline. */
    public void tick() {
        for (PacketWrapper<?> reply; (reply = replies.poll()) != null; ) {
            PacketEvents.getAPI().getPlayerManager().receivePacket(channel, reply);
        }
    }

    /** EmbeddedChannel whose writes, flushes and reads are synchronized on the channel (several threads send). */
    public static class ClientChannel extends EmbeddedChannel {
        ClientChannel(ChannelOutboundHandlerAdapter client) {
            super(client);
        }

        @Override
        public synchronized ChannelFuture write(Object message) {
            return super.write(message);
        }

        @Override
        public synchronized ChannelFuture write(Object message, ChannelPromise promise) {
            return super.write(message, promise);
        }

        @Override
        public synchronized ChannelFuture writeAndFlush(Object message) {
            return super.writeAndFlush(message);
        }

        @Override
        public synchronized ChannelFuture writeAndFlush(Object message, ChannelPromise promise) {
            return super.writeAndFlush(message, promise);
        }

        @Override
        public synchronized Channel flush() {
            return super.flush();
        }

        @Override
        public synchronized <T> T readOutbound() {
            return super.readOutbound();
        }
    }
}
