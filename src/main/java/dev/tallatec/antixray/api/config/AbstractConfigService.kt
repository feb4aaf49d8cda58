/*
 * Keeps the in-memory world configs in step with the YAML files in the config directory. Each
 * config is keyed by its file name without the extension, in insertion order. load runs on
 * start-up: it either creates the directory with a sample and the default configs, or hands off to
 * reload. reload rescans the files, reuses existing config objects, drops vanished ones and then
 * runs the registered callbacks. getConfig and getOrCreateCustomConfig choose a world's config,
 * preferring CUSTOM over DEFAULT, and subclasses build the concrete configs through the two
 * factory methods.
 */
package dev.tallatec.antixray.api.config

import dev.tallatec.antixray.api.config.migration.MigrationRegistry
import dev.tallatec.antixray.api.config.migration.V0Migration
import io.fairyproject.config.yaml.YamlConfiguration
import io.fairyproject.container.PreInitialize
import io.fairyproject.log.Log
import io.fairyproject.plugin.Plugin
import org.bukkit.World
import java.nio.file.Files
import java.nio.file.Path

abstract class AbstractConfigService<T : WorldFilteredConfig>(plugin: Plugin, private val migrationRegistry: MigrationRegistry) {

    val directory: Path = plugin.dataFolder
    val configDirectory: Path = this.directory.resolve("config")
    /**
     * Keyed by file name without .yml; the LinkedHashMap keeps insertion order, which decides
     * which matching DEFAULT config getConfig picks.
     */
    private val worldConfigs: MutableMap<String, T> = LinkedHashMap()
    private val reloadCallbacks: MutableList<Runnable> = ArrayList()

    /**
     * File names, without extension, that reload builds through createDefaultConfig; load creates
     * and saves one config per name on first run.
     */
    abstract val defaultNames: List<String>
    
    val allConfigs: List<T>
        get() = worldConfigs.values.toList()
    
    val defaultConfigs: List<T>
        get() = worldConfigs.values.filter { it.type == ConfigType.DEFAULT }

    /**
     * sortedBy is stable, so DEFAULT configs come before CUSTOM ones and each group keeps map
     * order.
     */
    val orderedConfigs: List<T>
        get() = this.worldConfigs.values
            .sortedBy { it.type.ordinal }
    
    @PreInitialize
    fun onPreInitialize() {
        // The registered V0Migration is given this service itself.
        this.migrationRegistry.add(V0Migration(this))
    }

    fun load() {
        if (!Files.exists(this.directory)) {
            Files.createDirectories(this.directory)
        }
        
        // Only a missing config directory counts as a first run; an existing but empty directory
        // goes through reload and ends with no configs.
        if (!Files.exists(this.configDirectory)) {
            Files.createDirectories(this.configDirectory)
            
            val samplePath = this.configDirectory.resolve("sample.yml")
            val properties = YamlConfiguration.YamlProperties.builder()
                .setPrependedComments(listOf(
                    "This is a sample config,",
                    "You can copy this file and paste it into the custom directory,",
                    "Rename it and change the world filters to your needs.",
                    " "
                ))
                .build()
            val config = this.createCustomConfig(samplePath, properties)
            // The sample filters on the world name "sample" and is stored under key "sample", so a
            // later reload reuses this object for sample.yml.
            config.worldFilters.add("sample")
            this.worldConfigs["sample"] = config
            config.loadAndSave()
            
            // The first-run branch never calls reload, so reload callbacks are not run here.
            this.defaultNames.forEach { name ->
                val defConfig = this.createDefaultConfig(name)
                defConfig.loadOrSave()
                this.worldConfigs[name] = defConfig
            }
        } else {
            this.reload()
        }
    }

    fun reload() {
        val loadedNames = mutableSetOf<String>()
        
        // The listing is gathered inside use so the directory stream is closed; entries without
        // the .yml suffix are skipped.
        Files.list(this.configDirectory).use { it.toList() }.forEach { path ->
            val fileName = path.fileName.toString()
            if (!fileName.endsWith(".yml")) {
                return@forEach
            }
            
            val name = fileName.replace(".yml", "")
            var config = this.worldConfigs[name]
            if (config == null) {
                // A file seen for the first time becomes a default config only if its name is in
                // defaultNames; any other name goes through createCustomConfig with its own path.
                config = if (this.defaultNames.contains(name)) {
                    this.createDefaultConfig(name)
                } else {
                    this.createCustomConfig(path, YamlConfiguration.YamlProperties.DEFAULT)
                }
            }
            
            // Known configs are reloaded in place, so references held elsewhere stay the live
            // objects.
            config.loadOrSave()
            this.worldConfigs[name] = config
            loadedNames.add(name)
        }
        
        // Drop configs whose files no longer exist
        this.worldConfigs.keys.removeIf { name -> !loadedNames.contains(name) }
        
        // Callbacks run in registration order, after the map is fully rebuilt.
        this.reloadCallbacks.forEach { it.run() }
    }

    /**
     * Example: defaults "global" with filter "*" and then "nether" with environment:nether; a
     * nether world matches both and gets "nether" as the last match, unless a matching CUSTOM
     * config is met first.
     */
    fun getConfig(world: World): T {
        var selectedDefault: T? = null
        
        // A matching CUSTOM config wins immediately; otherwise the last matching DEFAULT config is used
        this.worldConfigs.values.forEach { config ->
            if (!config.isWorldFiltered(world)) {
                return@forEach
            }

            when (config.type) {
                ConfigType.DEFAULT -> selectedDefault = config
                ConfigType.CUSTOM -> return config
            }
        }
        
        if (selectedDefault == null) {
            // first throws NoSuchElementException when no DEFAULT config is loaded at all.
            val defaultConfig = this.worldConfigs.values.first { it.type == ConfigType.DEFAULT }
            Log.error("No config found for world ${world.name}, fallback to default config ${defaultConfig.path}")
            selectedDefault = defaultConfig
        }
        
        return selectedDefault!!
    }

    fun getOrCreateCustomConfig(world: World): T {
        // A CUSTOM config that already applies to the world (whatever its file name) is the one to edit.
        this.worldConfigs.values.firstOrNull { it.type == ConfigType.CUSTOM && it.isWorldFiltered(world) }?.let { return it }
        // For world "mining" this creates config/mining.yml with filter "mining" and type CUSTOM
        // set before loadOrSave; an entry already stored under the world name is returned
        // unchanged.
        return this.worldConfigs.computeIfAbsent(world.name) {
            val configPath = this.configDirectory.resolve(world.name + ".yml")
            val config = this.createCustomConfig(configPath, YamlConfiguration.YamlProperties.DEFAULT)
            config.worldFilters.add(world.name)
            config.type = ConfigType.CUSTOM
            config.loadOrSave()
            config
        }
    }
    
    /**
     * Environment filters are checked as NORMAL, NETHER, THE_END, so a DEFAULT config filtering
     * both overworld and nether reports OVERWORLD.
     */
    fun getConfigContextType(config: T): ConfigContextType {
        return if (config.type == ConfigType.DEFAULT) {
            when {
                config.isEnvironmentFiltered(World.Environment.NORMAL) -> ConfigContextType.OVERWORLD
                config.isEnvironmentFiltered(World.Environment.NETHER) -> ConfigContextType.NETHER
                config.isEnvironmentFiltered(World.Environment.THE_END) -> ConfigContextType.END
                else -> ConfigContextType.DEFAULT
            }
        } else {
            ConfigContextType.CUSTOM
        }
    }
    
    /**
     * Callbacks are run by reload only, never by load's first-run branch.
     */
    fun addReloadCallback(callback: Runnable) {
        this.reloadCallbacks.add(callback)
    }

    abstract fun createDefaultConfig(name: String): T
    
    abstract fun createCustomConfig(path: Path, properties: YamlConfiguration.YamlProperties): T
}
