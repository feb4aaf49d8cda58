/*
 * Pairs the config chosen for a player's current world with its context type and the world name,
 * and renders a coloured title for display.
 */
package dev.tallatec.antixray.api.config

import io.fairyproject.util.CC
import org.bukkit.World
import org.bukkit.entity.Player

data class ConfigContext<T: WorldFilteredConfig>(val type: ConfigContextType, val name: String,
                                                      val config: T) {

    /**
     * CUSTOM shows the world name in brackets; the other types show a fixed label, and the &-codes
     * go through CC.translate.
     */
    val title: String
        get() = CC.translate(
            when (type) {
                ConfigContextType.OVERWORLD -> "&e(Overworld)"
                ConfigContextType.NETHER -> "&c(Nether)"
                ConfigContextType.END -> "&5(End)"
                ConfigContextType.DEFAULT -> "&6(Default)"
                ConfigContextType.CUSTOM -> "&b[&1$name&b]"
            }
        )

    companion object {
        
        fun <T: WorldFilteredConfig> from(player: Player, configService: AbstractConfigService<T>): ConfigContext<T> {
            val world = player.world
            val config = configService.getConfig(world)
            val configContextType = configService.getConfigContextType(config)
            // This is the world name, not the config's file name.
            val name = player.world.name
            return ConfigContext(configContextType, name, config)
        }
    }
}
