// Stand-in for Bukkit's Event (host: Paper 1.16.5): the base of every event the plug-in manager dispatches.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    /** isAsync: fired off the main thread. */
    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    /** The listeners of this event's type (each event class also has a static getHandlerList()). */
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }
}
