// Stand-in for ItemsAdder's ItemsAdderLoadDataEvent: fired through Bukkit's PluginManager once ItemsAdder's data is loaded.
package dev.lone.itemsadder.api.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ItemsAdderLoadDataEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    public ItemsAdderLoadDataEvent() {
    }

    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
