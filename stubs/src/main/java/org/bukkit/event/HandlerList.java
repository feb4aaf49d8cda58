// Stand-in for Bukkit's HandlerList (host: Paper 1.16.5): the listeners registered for one event type, by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public void register(RegisteredListener listener) {
        // The same RegisteredListener added twice is kept twice here; Bukkit throws
        // IllegalStateException.
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.removeIf(registered -> registered.getListener() == listener);
    }

    public void unregister(Plugin plugin) {
        listeners.removeIf(registered -> registered.getPlugin() == plugin);
    }

    /** The registered listeners, lowest priority first (MONITOR last). */
    public RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.comparingInt(registered -> registered.getPriority().ordinal()));
        return sorted.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL) list.unregister(listener);
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) list.unregister(plugin);
    }
}
