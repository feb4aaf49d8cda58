/*
 * Declares a plugin instance configured from a JSON object, with load, enable and disable hooks.
 */
package dev.tallatec.antixray.bootstrap.instance;

import io.fairyproject.libs.gson.JsonObject;
import io.fairyproject.plugin.Plugin;

public interface PluginInstance {

    void init(JsonObject config);

    void onLoad();

    void onEnable();

    void onDisable();

    Plugin getPlugin();

}
