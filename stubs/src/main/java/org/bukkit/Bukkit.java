// Stand-in for Bukkit's static facade (host: Paper 1.16.5): every call goes to the Server the host set.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static volatile Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Set by the host when it starts (a later start replaces it; null clears it). */
    public static void setServer(Server server) {
        // Bukkit itself throws once a server is set. Here a later call replaces it.
        Bukkit.server = server;
    }

    public static String getName() {
        return server.getName();
    }

    /** The server's version text, e.g. "git-Paper-794 (MC: 1.16.5)". */
    public static String getVersion() {
        return server.getVersion();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static int getViewDistance() {
        return server.getViewDistance();
    }

    public static boolean getOnlineMode() {
        return server.getOnlineMode();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static CommandMap getCommandMap() {
        return server.getCommandMap();
    }

    public static BlockData createBlockData(Material material) {
        return server.createBlockData(material);
    }

    public static BlockData createBlockData(String data) {
        return server.createBlockData(data);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static ItemFactory getItemFactory() {
        return server.getItemFactory();
    }
}
