/*
 * Adapts a Bukkit plugin to the PluginAction contract: closing disables it through the plugin
 * manager, and the closed state is read as not enabled.
 */
package dev.tallatec.antixray.bootstrap.bukkit;

import io.fairyproject.plugin.PluginAction;

import java.nio.file.Path;

import org.bukkit.Bukkit;

public class BukkitPluginAction implements PluginAction {
    private final BukkitPlugin bukkitPlugin;

    public BukkitPluginAction(BukkitPlugin bukkitPlugin) {
        this.bukkitPlugin = bukkitPlugin;
    }

    @Override
    public void close() {
        Bukkit.getPluginManager().disablePlugin(this.bukkitPlugin);
    }

    @Override
    public boolean isClosed() {
        // Derived rather than stored, so it also reflects a disable done elsewhere.
        return !this.bukkitPlugin.isEnabled();
    }

    @Override
    public Path getDataFolder() {
        return bukkitPlugin.getDataFolder().toPath();
    }
}
