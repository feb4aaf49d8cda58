// Stand-in for packetevents' PlayerManager: Bukkit player <-> channel (through the host's CraftPlayer), host entry points.
package io.fairyproject.libs.packetevents.manager.player;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.player.User;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.netty.channel.Channel;
import io.netty.util.AttributeKey;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PlayerManager {

    private static final AttributeKey<Object> PLAYER = AttributeKey.valueOf("packetevents_player");

    /**
     * The player's User; also binds the player to his channel for the events' getPlayer().
     */
    public User getUser(Object player) {
        Channel channel = getChannel(player);
        channel.attr(PLAYER).set(player);
        return PacketEvents.getAPI().getProtocolManager().getUser(channel);
    }

    /**
     * Works only on a v1_16_R3 CraftPlayer; packetevents finds the channel by reflection on any
     * server version.
     */
    public Channel getChannel(Object player) {
        return ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
    }

    /**
     * Server to client: send listeners, then written and flushed unless cancelled. The target is
     * a channel or a Bukkit player.
     */
    public void sendPacket(Object channelOrPlayer, PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getProtocolManager().sendPacket(toChannel(channelOrPlayer), wrapper);
    }

    /**
     * Client to server: receive listeners, then up the channel's pipeline unless cancelled.
     */
    public void receivePacket(Object channelOrPlayer, PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getProtocolManager().receivePacket(toChannel(channelOrPlayer), wrapper);
    }

    /**
     * The bound player, else the online player whose connection uses this channel; null if none.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPlayer(Object channel) {
        Channel ch = (Channel) channel;
        Object player = ch.attr(PLAYER).get();
        if (player == null) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (getChannel(online) == ch) {
                    ch.attr(PLAYER).set(online);
                    player = online;
                    break;
                }
            }
        }
        return (T) player;
    }

    private Channel toChannel(Object channelOrPlayer) {
        return channelOrPlayer instanceof Channel ? (Channel) channelOrPlayer : getChannel(channelOrPlayer);
    }
}
