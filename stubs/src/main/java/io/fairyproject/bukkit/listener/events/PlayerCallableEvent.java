// Stand-in for the framework's PlayerCallableEvent: a complete Bukkit player event that fires itself with call().
package io.fairyproject.bukkit.listener.events;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerCallableEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public PlayerCallableEvent(Player player) {
        super(player);
    }

    public void call() {
        Bukkit.getPluginManager().callEvent(this);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
