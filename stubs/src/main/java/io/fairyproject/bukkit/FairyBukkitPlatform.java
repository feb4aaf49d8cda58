// Stand-in for the framework's Bukkit platform: holds the Bukkit plug-in and keeps per-player framework state.
package io.fairyproject.bukkit;

import io.fairyproject.mc.MCPlayer;
import io.fairyproject.mc.MCWorld;
import io.fairyproject.mc.data.MCMetadata;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class FairyBukkitPlatform implements Listener {

    public static JavaPlugin PLUGIN;

    public FairyBukkitPlatform(JavaPlugin plugin) {
        PLUGIN = plugin;
    }

    public void enable() {
        Bukkit.getPluginManager().registerEvents(this, PLUGIN);
    }

    public void disable() {
        HandlerList.unregisterAll(this);
        Bukkit.getScheduler().cancelTasks(PLUGIN);
        MCPlayer.clear();
        MCWorld.clear();
        MCMetadata.clear();
    }

    // A tick later, so that every quit handler still finds the player's state.
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        Bukkit.getScheduler().runTask(PLUGIN, () -> {
            if (!player.isOnline()) {
                MCPlayer.remove(player);
                MCMetadata.remove(player);
            }
        });
    }
}
