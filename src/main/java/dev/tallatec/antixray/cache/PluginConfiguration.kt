/*
 * Registers the running Bukkit plugin instance as an injectable Plugin component, so other
 * components can receive it.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.configuration.Configuration
import org.bukkit.plugin.Plugin

@Configuration
class PluginConfiguration {

    @InjectableComponent
    fun plugin(): Plugin {
        return BukkitPlugin.INSTANCE
    }

}
