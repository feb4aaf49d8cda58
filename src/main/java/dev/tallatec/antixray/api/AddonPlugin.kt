/*
 * Before enabling, compares this addon's declared version with the one declared by the plugin
 * registered as raytraced-antixray, and logs warnings when they differ.
 */
package dev.tallatec.antixray.api

import io.fairyproject.log.Log
import io.fairyproject.plugin.Plugin
import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin

class AddonPlugin(private val plugin: JavaPlugin) : Plugin() {

    override fun onPreEnable() {
        // If the main plugin is not loaded, the check is skipped without any message.
        val mainPlugin = Bukkit.getPluginManager().getPlugin("raytraced-antixray") ?: return
        if (mainPlugin.description.version != plugin.description.version) {
            Log.warn("The version of the AntiXray Addon is different from the main plugin. This may cause issues!!")
            Log.warn("-> Main Plugin Version: ${mainPlugin.description.version}")
            Log.warn("-> Addon Plugin Version: ${plugin.description.version}")
        }
    }

}
