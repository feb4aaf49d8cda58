/*
 * Holds the plugin-wide settings stored in config.yml under the plugin data folder, written with
 * two header comment lines. Each annotated property is one setting with its default value. Before
 * initialization, onPreInitialize records whether the file already existed and then calls
 * loadOrSave, so isNewFile is only meaningful after that hook has run.
 */
package dev.tallatec.antixray.config

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.api.config.BasicYamlConfiguration
import io.fairyproject.config.annotation.Comment
import io.fairyproject.config.yaml.YamlConfiguration
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PreInitialize
import java.nio.file.Files

@InjectableComponent
class GlobalAntiXrayConfig constructor(plugin: AntiXrayPlugin) : BasicYamlConfiguration(
    plugin.dataFolder.resolve("config.yml"),
    YamlConfiguration.YamlProperties.builder()
        .setPrependedComments(listOf(
            "This is the global configuration for AntiXray.",
            "You can configure the global settings here."
        ))
        .build()
) {

    @Comment("The version of the configuration.", "Do not change this value.")
    var configVersion: Int = 0

    @Comment("How many threads should be allocated for raytracing.", "More threads = more players raytrace support, but more CPU usage.", "This setting will be shared across the core and other addons.", "", "WARN: this setting requires a server restart to take effect.")
    var threads = 4

    @Comment("Should support third person view for the raytracing?", "", "NOTE: This option will affect every addons, not only the main plugin.")
    var supportThirdPerson = true

    @Comment("The max zoom distance to simulate for third person view.", "", "NOTE: This option will affect every addons, not only the main plugin.")
    var thirdPersonMaxZoom = 4.2

    @Comment("The message to be sent when a player doesn't have permission to execute the command.")
    var noPermissionMessage = "&cYou don't have permission to do this."

    @Transient
    var isNewFile: Boolean = false

    @PreInitialize
    fun onPreInitialize() {
        // Checked before loadOrSave, so the flag reflects whether config.yml existed before this
        // load rather than after any save it may do.
        this.isNewFile = !Files.exists(this.path)
        this.loadOrSave()
    }

    companion object {
        /**
         * A fresh instance has configVersion 0, not this value.
         */
        const val CONFIG_VERSION: Int = 1
    }

}
