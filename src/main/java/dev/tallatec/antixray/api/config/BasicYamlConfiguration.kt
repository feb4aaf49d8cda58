/*
 * Binds a YAML configuration to a file path and adds loadOrSave, which logs any load or save
 * failure together with the path instead of throwing it.
 */
package dev.tallatec.antixray.api.config

import io.fairyproject.config.yaml.YamlConfiguration
import io.fairyproject.log.Log
import java.nio.file.Path

open class BasicYamlConfiguration(
    val path: Path,
    properties: YamlConfiguration.YamlProperties
) : YamlConfiguration(path, properties) {

    constructor(path: Path) : this(path, YamlConfiguration.YamlProperties.DEFAULT)
    
    fun loadOrSave() {
        runCatching {
            this.loadAndSave()
        }.onFailure {
            Log.error("Failed to load or save config at $path", it)
        }
    }
}
