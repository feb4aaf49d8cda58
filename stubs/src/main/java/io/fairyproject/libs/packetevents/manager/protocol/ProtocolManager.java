// Stand-in for packetevents' ProtocolManager: the in-process send/receive pipeline on the players' netty channels.
package io.fairyproject.libs.packetevents.manager.protocol;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.event.PacketReceiveEvent;
import io.fairyproject.libs.packetevents.event.PacketSendEvent;
import io.fairyproject.libs.packetevents.protocol.player.User;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

/**
 * Packets are objects: a PacketWrapper is written to the channel as it is, a raw ByteBuf as a copy
 * of its readable bytes (the caller keeps its own buffer). "send" writes and flushes, "write" only
 * queues until someone flushes the channel; "silently" skips the packet listeners. Writes and
 * flushes lock on the channel object.
 */
public class ProtocolManager {

    private static final AttributeKey<User> USER = AttributeKey.valueOf("packetevents_user");

    public User getUser(Object channel) {
        Channel ch = (Channel) channel;
        Attribute<User> attribute = ch.attr(USER);
        User user = attribute.get();
        if (user == null) {
            // A missing user is made and stored here, unlike packetevents, whose getUser gives
            // null for a channel it has not registered.
            User created = new User(ch, PacketEvents.getAPI().getServerManager().getVersion().toClientVersion());
            user = attribute.setIfAbsent(created);
            if (user == null) {
                user = created;
            }
        }
        return user;
    }

    public void sendPacket(Object channel, PacketWrapper<?> wrapper) {
        if (passesSendListeners(channel, wrapper)) {
            write(channel, wrapper, true);
        }
    }

    public void writePacket(Object channel, PacketWrapper<?> wrapper) {
        if (passesSendListeners(channel, wrapper)) {
            write(channel, wrapper, false);
        }
    }

    public void sendPacketSilently(Object channel, PacketWrapper<?> wrapper) {
        write(channel, wrapper, true);
    }

    public void writePacketSilently(Object channel, PacketWrapper<?> wrapper) {
        write(channel, wrapper, false);
    }

    public void writePacketSilently(Object channel, Object byteBuf) {
        write(channel, byteBuf, false);
    }

    /**
     * Writes each packet (ByteBuf or PacketWrapper) and flushes once.
     */
    public void sendPacketsSilently(Object channel, Object... packets) {
        Channel ch = (Channel) channel;
        synchronized (ch) {
            for (Object packet : packets) {
                write(ch, packet, false);
            }
            ch.flush();
        }
    }

    /**
     * A client packet: the receive listeners run, then, unless cancelled, it goes up the
     * channel's pipeline to the server (the host's inbound handlers, else readInbound()).
     */
    public void receivePacket(Object channel, PacketWrapper<?> wrapper) {
        Channel ch = (Channel) channel;
        PacketReceiveEvent event = new PacketReceiveEvent(ch, getUser(ch), wrapper);
        PacketEvents.getAPI().getEventManager().callEvent(event);
        if (!event.isCancelled() && ch.isOpen()) {
            synchronized (ch) {
                ch.pipeline().fireChannelRead(wrapper);
            }
        }
    }

    private boolean passesSendListeners(Object channel, PacketWrapper<?> wrapper) {
        Channel ch = (Channel) channel;
        PacketSendEvent event = new PacketSendEvent(ch, getUser(ch), wrapper);
        PacketEvents.getAPI().getEventManager().callEvent(event);
        return !event.isCancelled();
    }

    private static void write(Object channel, Object packet, boolean flush) {
        Channel ch = (Channel) channel;
        Object message;
        if (packet instanceof ByteBuf) {
            // Unlike packetevents, which hands the caller's buffer itself to netty, a copy is
            // written, so the caller still releases its own.
            message = ((ByteBuf) packet).copy();
        } else if (packet instanceof PacketWrapper) {
            message = packet;
        } else {
            throw new IllegalArgumentException("Not a packet: " + packet);
        }
        synchronized (ch) {
            if (!ch.isOpen()) {
                if (message instanceof ByteBuf) {
                    ((ByteBuf) message).release();
                }
                return;
            }
            if (flush) {
                ch.writeAndFlush(message);
            } else {
                ch.write(message);
            }
        }
    }
}
