package dev.tallatec.antixray.bootstrap.bukkit;

import dev.tallatec.antixray.bootstrap.instance.PluginInstance;
import dev.tallatec.antixray.bootstrap.instance.PluginInstanceImpl;
import dev.tallatec.antixray.bootstrap.platform.PlatformBootstrap;

import io.fairyproject.libs.gson.JsonObject;
import io.fairyproject.libs.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's main class: hands the lifecycle to the platform bootstrap and to the main class named
 * in fairy.json.
 */
public class BukkitPlugin extends JavaPlugin {

    /**
     * Set first in onLoad, before the bootstrap runs, and it stays set even when preload fails.
     */
    public static BukkitPlugin INSTANCE;

    /**
     * Built during construction, before Bukkit calls onLoad.
     */
    private final PlatformBootstrap bootstrap = new BukkitPlatformBootstrap(this);
    private PluginInstance pluginInstance;

    @Override
    public void onLoad() {
        INSTANCE = this;
        // A failed preload leaves no plugin instance, and onEnable then disables the plugin.
        if (!this.bootstrap.preload()) {
            return;
        }
        this.pluginInstance = new PluginInstanceImpl(new BukkitPluginAction(this));
        this.pluginInstance.init(readDescriptor());
        // The plugin object passed here is the one that init created from the descriptor.
        this.bootstrap.load(this.pluginInstance.getPlugin());
    }

    @Override
    public void onEnable() {
        if (this.pluginInstance == null) {
            // onDisable also does nothing in this case, because pluginInstance stays null.
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }
        this.bootstrap.enable();
        // The initial phase runs once Bukkit has enabled the plugin, so a failed start can disable
        // it there; onEnable then finds the plugin closed and enables nothing.
        this.pluginInstance.onLoad();
        this.pluginInstance.onEnable();
    }

    @Override
    public void onDisable() {
        if (this.pluginInstance != null) {
            this.pluginInstance.onDisable();
            // The plugin is disabled before the platform, the reverse of the enable order.
            this.bootstrap.disable();
        }
    }

    private static JsonObject readDescriptor() {
        // fairy.json is looked up through this jar's class loader, so it has to sit at the jar
        // root.
        try (Reader reader = new InputStreamReader(BukkitPlugin.class.getClassLoader().getResourceAsStream("fairy.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            // An unreadable descriptor aborts onLoad with an unchecked exception.
            throw new IllegalStateException("Failed to read fairy.json", e);
        }
    }
}
