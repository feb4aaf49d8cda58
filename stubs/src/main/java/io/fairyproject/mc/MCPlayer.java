// Stand-in for the framework's MCPlayer: one wrapper per online Bukkit player, with its scheduler and netty channel.
package io.fairyproject.mc;

import io.fairyproject.mc.scheduler.MCScheduler;
import io.fairyproject.mc.scheduler.MCSchedulers;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class MCPlayer {

    private static final Map<UUID, MCPlayer> PLAYERS = new ConcurrentHashMap<>();

    private final Player player;

    private MCPlayer(Player player) {
        this.player = player;
    }

    public static MCPlayer from(Object player) {
        if (!(player instanceof Player)) {
            return null;
        }
        MCPlayer mcPlayer = PLAYERS.get(((Player) player).getUniqueId());
        if (mcPlayer == null || mcPlayer.player != player) {
            mcPlayer = new MCPlayer((Player) player);
            PLAYERS.put(((Player) player).getUniqueId(), mcPlayer);
        }
        return mcPlayer;
    }

    public static void remove(Player player) {
        PLAYERS.remove(player.getUniqueId());
    }

    public static void clear() {
        PLAYERS.clear();
    }

    public <T> T as(Class<T> type) {
        return type.cast(this.player);
    }

    public MCScheduler getScheduler() {
        return MCSchedulers.getEntityScheduler(this.player);
    }

    public Channel getChannel() {
        return ((CraftPlayer) this.player).getHandle().playerConnection.networkManager.channel;
    }
}
