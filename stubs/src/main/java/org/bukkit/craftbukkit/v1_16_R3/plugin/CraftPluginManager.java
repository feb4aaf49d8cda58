// Stand-in for CraftBukkit's plugin manager (host: Paper 1.16.5): the loaded plug-ins, their @EventHandler listeners (kept in the events' HandlerLists) and synchronous event dispatch.
package org.bukkit.craftbukkit.v1_16_R3.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftPluginManager implements PluginManager {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(Locale.ROOT), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase(Locale.ROOT));
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        LOGGER.info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), throwable);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        LOGGER.info("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), throwable);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    /** Disables every plug-in, the last loaded first. */
    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    /** Registers each @EventHandler method (of the listener's class and superclasses) in its event's HandlerList. */
    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException; Bukkit throws IllegalPluginAccessException here.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        // Also takes private handlers of superclasses; Bukkit takes public inherited methods and
        // only the class's own declared ones.
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                // Bad signatures are skipped without the error Bukkit logs.
                if (annotation == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
                Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
                method.setAccessible(true);
                EventExecutor executor = (l, event) -> {
                    if (!eventType.isInstance(event)) return;
                    try {
                        method.invoke(l, event);
                    } catch (InvocationTargetException e) {
                        throw new EventException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new EventException(e);
                    }
                };
                handlerList(eventType).register(new RegisteredListener(listener, executor, annotation.priority(), plugin,
                        annotation.ignoreCancelled()));
            }
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                              Plugin plugin) {
        handlerList(event).register(new RegisteredListener(listener, executor, priority, plugin, false));
    }

    /** The static getHandlerList() of the event class or its nearest superclass declaring one. */
    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No static getHandlerList() for " + type.getName());
    }

    public void callEvent(Event event) {
        // Calls listeners of disabled plug-ins too, on any thread; Bukkit skips disabled plug-ins
        // and checks the async flag against the thread.
        for (RegisteredListener registered : event.getHandlers().getRegisteredListeners()) {
            try {
                registered.callEvent(event);
            } catch (EventException e) {
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registered.getPlugin().getName(), e.getCause());
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registered.getPlugin().getName(), e);
            }
        }
    }
}
