// Stand-in for the framework's Events: subscribes a consumer to one Bukkit event type.
package io.fairyproject.bukkit.listener.events;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public final class Events {

    public static <T extends Event> Subscription<T> subscribe(Class<T> type) {
        return new Subscription<>(type);
    }

    public static class Subscription<T extends Event> implements Listener {
        private final Class<T> type;
        private Consumer<T> handler = event -> {
        };

        private Subscription(Class<T> type) {
            this.type = type;
        }

        public Subscription<T> listen(Consumer<T> handler) {
            this.handler = handler;
            return this;
        }

        public Subscription<T> build(Plugin plugin) {
            Bukkit.getPluginManager().registerEvent(this.type, this, EventPriority.NORMAL, (listener, event) -> {
                if (this.type.isInstance(event)) {
                    this.handler.accept(this.type.cast(event));
                }
            }, plugin);
            return this;
        }
    }

    private Events() {
    }
}
