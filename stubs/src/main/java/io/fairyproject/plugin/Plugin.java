// Stand-in for the framework's Plugin: a plug-in's main class with its lifecycle hooks.
package io.fairyproject.plugin;

import java.nio.file.Path;

public abstract class Plugin {

    private PluginAction action;

    public void initializePlugin(PluginAction action) {
        this.action = action;
    }

    public void onInitial() {
    }

    public void onPreEnable() {
    }

    public void onPluginEnable() {
    }

    public void onPluginDisable() {
    }

    public Path getDataFolder() {
        return this.action.getDataFolder();
    }
}
