package dev.tallatec.antixray.bootstrap.instance;

import dev.tallatec.antixray.bootstrap.PluginClassInitializerFinder;

import io.fairyproject.container.ContainerContext;
import io.fairyproject.libs.gson.JsonObject;
import io.fairyproject.plugin.Plugin;
import io.fairyproject.plugin.PluginAction;

/**
 * Runs the main class named by "mainClass" through its lifecycle. The container is built between
 * onPreEnable and onPluginEnable, and initialised after onPluginEnable returns.
 */
public class PluginInstanceImpl implements PluginInstance {
    private final PluginAction action;
    private Plugin plugin;
    private ContainerContext container;

    public PluginInstanceImpl(PluginAction action) {
        this.action = action;
    }

    @Override
    public void init(JsonObject config) {
        // "mainClass" has to be present as a string, or reading it throws.
        String mainClass = config.get("mainClass").getAsString();
        try {
            // The main class is loaded through the same class loader as this class.
            this.plugin = PluginClassInitializerFinder.find().create(mainClass, this.getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create " + mainClass, e);
        }
        // This runs during Bukkit's load phase, well before onInitial.
        this.plugin.initializePlugin(this.action);
    }

    @Override
    public void onLoad() {
        this.plugin.onInitial();
    }

    @Override
    public void onEnable() {
        // A start that failed in onInitial has closed the plugin already.
        if (this.action.isClosed()) {
            return;
        }
        this.plugin.onPreEnable();
        // A fresh container is built on each enable, after onPreEnable has run.
        this.container = new ContainerContext(this.plugin);
        this.container.init();
        this.plugin.onPluginEnable();
        // postInit comes after onPluginEnable, so it sees what the main class set up there.
        this.container.postInit();
    }

    @Override
    public void onDisable() {
        // Nothing to stop when enabling never reached the container.
        if (this.container == null) {
            return;
        }
        // The main class stops before its container is destroyed, the reverse of the enable order.
        this.plugin.onPluginDisable();
        this.container.destroy();
        // Clearing the container turns a second onDisable into a no-op.
        this.container = null;
    }

    @Override
    public Plugin getPlugin() {
        return this.plugin;
    }
}
