// Stand-in for Bukkit's ChunkUnloadEvent (host: Paper 1.16.5): a chunk is about to unload (cancellable, as the legacy code expects).
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Bukkit's ChunkUnloadEvent on 1.16.5 is not cancellable.
 */
public class ChunkUnloadEvent extends ChunkEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;

    public ChunkUnloadEvent(Chunk chunk) {
        super(chunk);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
