// Stand-in for Paper's BlockDestroyEvent (host: Paper 1.16.5): the world destroys a block (cancellable); its presence marks a Paper server.
package com.destroystokyo.paper.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockEvent;

public class BlockDestroyEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final BlockData newState;
    private final boolean willDrop;
    private boolean cancelled;

    public BlockDestroyEvent(Block block, BlockData newState, boolean willDrop) {
        super(block);
        this.newState = newState;
        this.willDrop = willDrop;
    }

    /** The state the block becomes (air, or water when waterlogged). */
    public BlockData getNewState() {
        return newState;
    }

    public boolean willDrop() {
        return willDrop;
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
