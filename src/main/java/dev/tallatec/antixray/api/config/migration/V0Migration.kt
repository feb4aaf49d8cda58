/*
 * Moves the old per-dimension config files and the files of a "custom" folder from the service's
 * directory into its configDirectory. It then appends to each moved file a worldFilters list and a
 * type, which together say which worlds that config applies to. The step does nothing unless the
 * directory exists and holds at least one of the old paths. It handles overworld, nether, end and
 * custom in that order. Because Files.move is called without REPLACE_EXISTING, a file of the same
 * name already in configDirectory throws, and the steps after it do not run.
 */
package dev.tallatec.antixray.api.config.migration

import dev.tallatec.antixray.api.config.AbstractConfigService
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.Comparator

class V0Migration(private val configService: AbstractConfigService<*>) : Migration {

    /**
     * MigrationRegistry.migrate(0) runs this step, then goes on to look for version 1.
     */
    override val version: Int = 0

    override fun migrate() {
        val directory = this.configService.directory
        // Without the old directory there is nothing to move.
        if (!Files.exists(directory)) return
        // Nor when none of the old files is there (a first start stopped before its configs were
        // written): an empty config directory would keep the defaults from being written.
        if (listOf("default-overworld.yml", "default-nether.yml", "default-end.yml", "custom")
                .none { Files.exists(directory.resolve(it)) }) return

        // Files.move needs the target's parent directory to exist, so configDirectory is created
        // before any move.
        val configDirectory = this.configService.configDirectory
        if (!Files.exists(configDirectory)) {
            Files.createDirectories(configDirectory)
        }

        this.migrateOverworld(directory, configDirectory)
        this.migrateNether(directory, configDirectory)
        this.migrateEnd(directory, configDirectory)
        this.migrateCustom(directory, configDirectory)
    }

    private fun migrateCustom(directory: Path, configDirectory: Path) {
        val path = directory.resolve("custom")
        if (Files.exists(path)) {
            // The entries are collected and the stream is closed before any file is moved out, so
            // the folder is not changed while it is being read.
            for (file in Files.newDirectoryStream(path).use { it.toList() }) {
                val target = configDirectory.resolve(file.fileName.toString())
                Files.move(file, target)
                // The filter is the file name with ".yml" removed, e.g. "mining.yml" becomes "-
                // mining", so each custom config matches the world of the same name.
                val bytes = ("\n" + """
                            # The world filters to be used by the anti-xray.
                            # When any of the world filters match, the configuration will be used.
                            # Check documentation for syntaxes: https://docs.plugin-vendor.example/antixray/configurations#world-filter
                            worldFilters:
                            - ${file.fileName.toString().replace(".yml", "")}
                            # The type of the config.
                            # Config system will first search for the config with CUSTOM type.
                            # If not found, it will search for the config with DEFAULT type.
                            type: CUSTOM 
                        """.trimIndent()).toByteArray()
                // APPEND adds the block after the moved content, from a new line so that a last
                // setting without a line break stays whole; if the file was empty, the block alone
                // is the new config.
                Files.write(target, bytes, StandardOpenOption.APPEND, StandardOpenOption.CREATE)
            }

            // Reverse order visits the deepest paths first, so each directory is already empty
            // when it is deleted and the "custom" folder itself goes last.
            Files.walk(path).use { it.sorted(Comparator.reverseOrder()).forEach { Files.delete(it) } }
        }
    }

    private fun migrateEnd(directory: Path, configDirectory: Path) {
        val path = directory.resolve("default-end.yml")
        if (Files.exists(path)) {
            // The end config is renamed to default-the-end.yml, while the nether and overworld
            // files keep their names.
            val target = configDirectory.resolve("default-the-end.yml")
            Files.move(path, target)

            // The filter environment:the_end ties this DEFAULT config to worlds of that
            // environment.
            val bytes = ("\n" + """
                # The world filters to be used by the anti-xray.
                # When any of the world filters match, the configuration will be used.
                # Check documentation for syntaxes: https://docs.plugin-vendor.example/antixray/configurations#world-filter
                worldFilters:
                - environment:the_end
                # The type of the config.
                # Config system will first search for the config with CUSTOM type.
                # If not found, it will search for the config with DEFAULT type.
                type: DEFAULT 
            """.trimIndent()).toByteArray()
            Files.write(
                target,
                bytes,
                StandardOpenOption.APPEND,
                StandardOpenOption.CREATE
            )
        }
    }

    private fun migrateNether(directory: Path, configDirectory: Path) {
        val path = directory.resolve("default-nether.yml")
        if (Files.exists(path)) {
            val target = configDirectory.resolve("default-nether.yml")
            Files.move(path, target)

            // The filter environment:nether ties this DEFAULT config to nether worlds.
            val bytes = ("\n" + """
                # The world filters to be used by the anti-xray.
                # When any of the world filters match, the configuration will be used.
                # Check documentation for syntaxes: https://docs.plugin-vendor.example/antixray/configurations#world-filter
                worldFilters:
                - environment:nether
                # The type of the config.
                # Config system will first search for the config with CUSTOM type.
                # If not found, it will search for the config with DEFAULT type.
                type: DEFAULT 
            """.trimIndent()).toByteArray()
            Files.write(
                target,
                bytes,
                StandardOpenOption.APPEND,
                StandardOpenOption.CREATE
            )
        }
    }

    private fun migrateOverworld(directory: Path, configDirectory: Path) {
        val path = directory.resolve("default-overworld.yml")
        if (Files.exists(path)) {
            val target = configDirectory.resolve("default-overworld.yml")
            Files.move(path, target)

            // The filter environment:normal ties this DEFAULT config to overworld worlds.
            val bytes = ("\n" + """
                # The world filters to be used by the anti-xray.
                # When any of the world filters match, the configuration will be used.
                # Check documentation for syntaxes: https://docs.plugin-vendor.example/antixray/configurations#world-filter
                worldFilters:
                - environment:normal
                # The type of the config.
                # Config system will first search for the config with CUSTOM type.
                # If not found, it will search for the config with DEFAULT type.
                type: DEFAULT 
            """.trimIndent()).toByteArray()
            Files.write(
                target,
                bytes,
                StandardOpenOption.APPEND,
                StandardOpenOption.CREATE
            )
        }
    }

}
