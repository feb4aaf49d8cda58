/*
 * Adds world selection to a YAML config: a list of filter strings and a DEFAULT or CUSTOM type,
 * both stored in the file. isWorldFiltered tests a world against each filter in list order and
 * stops at the first match. isEnvironmentFiltered and isSingleNameFilter only inspect the filter
 * list.
 */
package dev.tallatec.antixray.api.config

import io.fairyproject.config.annotation.Comment
import io.fairyproject.config.yaml.YamlConfiguration
import org.bukkit.World
import java.nio.file.Path

open class WorldFilteredConfig(
    path: Path,
    properties: YamlConfiguration.YamlProperties
) : BasicYamlConfiguration(path, properties) {

    @Comment(
        "The world filters to be used by the anti-xray.",
        "When any of the world filters match, the configuration will be used.",
        "Check documentation for syntaxes: https://docs.example/antixray/configurations#world-filter"
    )
    var worldFilters: MutableList<String> = ArrayList()
    
    @Comment(
        "The type of the config.",
        "Config system will first search for the config with CUSTOM type.",
        "If not found, it will search for the config with DEFAULT type."
    )
    var type: ConfigType = ConfigType.DEFAULT

    /**
     * True only for exactly one filter with none of *, ~, ^, $, e.g. ["world"] but not
     * ["world_*"]; an empty list gives false.
     */
    fun isSingleNameFilter(): Boolean {
        return this.worldFilters.size == 1 &&
                !this.worldFilters[0].contains("*") &&
                !this.worldFilters[0].contains("~") &&
                !this.worldFilters[0].contains("^") &&
                !this.worldFilters[0].contains("$")
    }
    
    /**
     * Needs an exact entry such as environment:the_end for THE_END; wildcards and patterns are not
     * consulted.
     */
    fun isEnvironmentFiltered(environment: World.Environment): Boolean {
        val envName = environment.name.lowercase()
        return this.worldFilters.contains("environment:$envName")
    }

    /**
     * Checks per filter, in order: "*", exact world name, environment:<name>, anchored regex, then
     * wildcard; an empty filter list matches nothing.
     */
    fun isWorldFiltered(world: World): Boolean {
        val worldName = world.name
        val envName = world.environment.name.lowercase()
        
        this.worldFilters.forEach { filter ->
            when {
                filter == "*" -> return true
                filter == worldName -> return true
                filter == "environment:$envName" -> return true
                // A filter anchored with '^' or '$' is a pattern over the world name (so "world_*"
                // stays a wildcard, not a regex); an invalid pattern never matches.
                (filter.startsWith("^") || filter.endsWith("$")) &&
                        runCatching { filter.toRegex().matches(worldName) }.getOrDefault(false) -> return true
                this.isWildcardMatch(filter, worldName) -> return true
            }
        }

        return false
    }

    private fun isWildcardMatch(filter: String, name: String): Boolean {
        // Only the first '*' splits the filter; any later '*' is compared literally.
        val wildcardIndex = filter.indexOf('*')
        if (wildcardIndex == -1) {
            return false
        }
        
        // "*_nether" keeps suffix "_nether", matching "world_nether".
        if (wildcardIndex == 0) {
            val suffix = filter.substring(1)
            return name.endsWith(suffix)
        }
        
        // "world_*" keeps prefix "world_", matching "world_the_end".
        if (wildcardIndex == filter.length - 1) {
            val prefix = filter.substring(0, filter.length - 1)
            return name.startsWith(prefix)
        }
        
        val prefix = filter.substring(0, wildcardIndex)
        // Prefix and suffix may not overlap: filter "ab*bc" does not match "abc".
        if (name.startsWith(prefix)) {
            val suffix = filter.substring(wildcardIndex + 1)
            // Filter "ab*bc" on "abxbc": prefix "ab", suffix "bc", length 5 >= 4 and the name ends
            // with "bc", so it matches.
            return name.length >= prefix.length + suffix.length && name.endsWith(suffix)
        }

        return false
    }
}
