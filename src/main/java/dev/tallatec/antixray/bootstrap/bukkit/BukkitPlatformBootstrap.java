package dev.tallatec.antixray.bootstrap.bukkit;

import dev.tallatec.antixray.bootstrap.platform.PlatformBootstrap;

import io.fairyproject.bukkit.FairyBukkitPlatform;
import io.fairyproject.plugin.Plugin;

/**
 * Brings the framework's Bukkit platform (schedulers, player state) up and down with the plugin.
 */
public class BukkitPlatformBootstrap implements PlatformBootstrap {
    private final BukkitPlugin bukkitPlugin;
    /**
     * Null until preload succeeds. enable and disable assume that it is set.
     */
    private FairyBukkitPlatform platform;

    public BukkitPlatformBootstrap(BukkitPlugin bukkitPlugin) {
        this.bukkitPlugin = bukkitPlugin;
    }

    /**
     * The framework is supplied by the server, not by this jar, so a server without it fails here.
     */
    @Override
    public boolean preload() {
        try {
            // NoClassDefFoundError is an Error, not an Exception, so it has to be caught by name.
            // Other errors still propagate.
            this.platform = new FairyBukkitPlatform(this.bukkitPlugin);
            return true;
        } catch (NoClassDefFoundError e) {
            this.bukkitPlugin.getLogger().severe("The Fairy framework is missing: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void load(Plugin plugin) {
        // Nothing to prepare per plugin: the container is built when the plugin enables.
    }

    @Override
    public void enable() {
        // BukkitPlugin calls this only when a plugin instance exists, which needs a successful
        // preload.
        this.platform.enable();
    }

    @Override
    public void disable() {
        this.platform.disable();
    }
}
