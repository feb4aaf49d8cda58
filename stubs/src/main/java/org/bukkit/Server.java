// Stand-in for Bukkit's Server (host: Paper 1.16.5; the host's CraftServer implements it).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    /** Version text holding "MC: 1.16.5" (XSeries parses it). */
    String getVersion();

    Collection<? extends Player> getOnlinePlayers();

    /** The online player with that id, or null. */
    default Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    List<World> getWorlds();

    World getWorld(String name);

    int getViewDistance();

    /**
     * Always false here; Bukkit reports the server's online-mode setting.
     */
    default boolean getOnlineMode() {
        return false;
    }

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    boolean isPrimaryThread();

    ConsoleCommandSender getConsoleSender();

    CommandMap getCommandMap();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    BlockData createBlockData(Material material);

    /** Parses "[minecraft:]name[key=value,...]"; IllegalArgumentException when it names no block state. */
    BlockData createBlockData(String data);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    ItemFactory getItemFactory();
}
