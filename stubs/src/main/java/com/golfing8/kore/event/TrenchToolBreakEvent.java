// Stand-in for FactionsKore's TrenchToolBreakEvent: fired through Bukkit's PluginManager when a trench tool breaks blocks.
package com.golfing8.kore.event;

import com.golfing8.kore.object.Tool;
import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TrenchToolBreakEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Set<Tool.ThreadSafeBlock> blocksBroken;

    public TrenchToolBreakEvent(Player player, Set<Tool.ThreadSafeBlock> blocksBroken) {
        this.player = player;
        this.blocksBroken = blocksBroken;
    }

    public Player getPlayer() {
        return player;
    }

    public Set<Tool.ThreadSafeBlock> getBlocksBroken() {
        return blocksBroken;
    }

    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
