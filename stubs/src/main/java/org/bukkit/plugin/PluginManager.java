// Stand-in for Bukkit's PluginManager (host: Paper 1.16.5; the host's CraftPluginManager implements it).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** The plug-in of that name (any case), or null. */
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    boolean isPluginEnabled(Plugin plugin);

    void enablePlugin(Plugin plugin);

    /** Also when the plug-in disables itself from its onEnable. */
    void disablePlugin(Plugin plugin);

    /** Registers every @EventHandler method of the listener (in the HandlerList of its event type). */
    void registerEvents(Listener listener, Plugin plugin);

    void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                       Plugin plugin);

    /** Calls the event's registered listeners, in priority order, on this thread. */
    void callEvent(Event event);
}
