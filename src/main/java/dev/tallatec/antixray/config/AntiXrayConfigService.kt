/*
 * Builds the default AntiXray configurations that the base config service requests by name.
 * createDefaultConfig maps each name to a builder, points it at configDirectory/<name>.yml with a
 * header comment, and then adds world filter strings that choose which world environments the
 * config matches. The overworld, custom and fallback cases all start from createOverworldConfig;
 * the nether and end cases have their own builders. Every material list passes through
 * XMaterial.isSupported, so materials the running server lacks are dropped rather than written
 * out.
 */
package dev.tallatec.antixray.config

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.api.config.AbstractConfigService
import dev.tallatec.antixray.api.config.ConfigType
import dev.tallatec.antixray.api.config.migration.MigrationRegistry
import dev.tallatec.antixray.cache.BlockMaterialSerializer
import dev.tallatec.antixray.cache.MaterialDataHandler
import io.fairyproject.config.yaml.YamlConfiguration
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.xseries.XMaterial
import java.nio.file.Path

/**
 * The container builds this service; blockMaterialSerializer is passed into each AntiXrayConfig
 * created here and into each fake ore feature's init.
 */
@InjectableComponent
class AntiXrayConfigService(
    plugin: AntiXrayPlugin,
    migrationRegistry: MigrationRegistry,
    private val materialDataHandler: MaterialDataHandler,
    private val blockMaterialSerializer: BlockMaterialSerializer
) : AbstractConfigService<AntiXrayConfig>(plugin, migrationRegistry) {

    /**
     * createDefaultConfig matches on these exact strings, and each one also becomes the yml file
     * name under configDirectory.
     */
    override val defaultNames: List<String> = listOf(
        "default-overworld",
        "default-nether",
        "default-the-end"
    )

    /**
     * Any other name still gets a file named after it, so "caves" yields caves.yml with overworld
     * settings and only the normal environment filter.
     */
    override fun createDefaultConfig(name: String): AntiXrayConfig {
        return when (name) {
            "default-overworld" -> {
                val config = this.createOverworldConfig(
                    this.configDirectory.resolve("default-overworld.yml"),
                    YamlConfiguration.YamlProperties.builder()
                        .setPrependedComments(
                            listOf(
                                "This is the default overworld configuration for AntiXray.",
                                "You can configure the settings here.",
                                " "
                            )
                        )
                        .build()
                )
                // The overworld default claims both the normal and custom environments, so worlds
                // of either kind match this one config.
                config.worldFilters.addAll(listOf(
                    "environment:normal",
                    "environment:custom",
                ))
                config
            }

            "default-the-end" -> {
                // Only the_end environment is added below, and createEndConfig leaves this config
                // disabled.
                val config = this.createEndConfig(
                    this.configDirectory.resolve("default-the-end.yml"),
                    YamlConfiguration.YamlProperties.builder()
                        .setPrependedComments(
                            listOf(
                                "This is the default the end configuration for AntiXray.",
                                "You can configure the settings here.",
                                " "
                            )
                        )
                        .build()
                )
                config.worldFilters.add("environment:the_end")
                config
            }

            "default-nether" -> {
                // The nether filter is added after building, so createNetherConfig itself sets no
                // environment.
                val config = this.createNetherConfig(
                    this.configDirectory.resolve("default-nether.yml"),
                    YamlConfiguration.YamlProperties.builder()
                        .setPrependedComments(
                            listOf(
                                "This is the default nether configuration for AntiXray.",
                                "You can configure the settings here.",
                                " "
                            )
                        )
                        .build()
                )
                config.worldFilters.add("environment:nether")
                config
            }

            else -> {
                // The fallback reuses the overworld ore setup but uses a generic header and
                // matches only the normal environment.
                val config = this.createOverworldConfig(
                    this.configDirectory.resolve("${name}.yml"),
                    YamlConfiguration.YamlProperties.builder()
                        .setPrependedComments(
                            listOf(
                                "This is the default configuration for AntiXray.",
                                "You can configure the settings here.",
                                " "
                            )
                        )
                        .build()
                )
                config.worldFilters.add("environment:normal")
                config
            }
        }
    }

    /**
     * Only enabled is changed, so every other setting keeps the value AntiXrayConfig was
     * constructed with.
     */
    private fun createEndConfig(path: Path, properties: YamlConfiguration.YamlProperties): AntiXrayConfig =
        AntiXrayConfig(path, properties, this.blockMaterialSerializer).also {
            it.enabled = false
        }

    private fun createNetherConfig(path: Path, properties: YamlConfiguration.YamlProperties): AntiXrayConfig =
        AntiXrayConfig(path, properties, this.blockMaterialSerializer).also {
            // The nether range runs from -64 to 128, which is wider than the nether's own build
            // limits.
            it.minBlockHeight = -64
            it.maxBlockHeight = 128
            it.enabled = true
            // Blocks are stored as XMaterial enum names. A server lacking one of these ores simply
            // gets a shorter list, which may be empty.
            it.obfuscateBlocks = listOf(
                XMaterial.ANCIENT_DEBRIS,
                XMaterial.NETHER_GOLD_ORE,
                XMaterial.NETHER_QUARTZ_ORE
            ).filter { it.isSupported() }.map { it.name }
            // If NETHERRACK were unsupported, filterValues would leave this map empty instead of
            // storing an unusable entry.
            it.replacementBlocks = mapOf(
                0 to XMaterial.NETHERRACK,
            ).filterValues { it.isSupported() }
        }

    /**
     * A custom config copies the full overworld defaults and marks its type as CUSTOM. No world
     * filter is added here, so whoever calls this must supply one.
     */
    override fun createCustomConfig(path: Path, properties: YamlConfiguration.YamlProperties): AntiXrayConfig =
        this.createOverworldConfig(path, properties).also {
            it.type = ConfigType.CUSTOM
        }

    /**
     * It builds the config in place and returns it; both the default cases and createCustomConfig
     * layer their own changes on top of the result.
     */
    private fun createOverworldConfig(path: Path, properties: YamlConfiguration.YamlProperties): AntiXrayConfig {
        val config = AntiXrayConfig(path, properties, this.blockMaterialSerializer)
        config.enabled = true
        // On servers without deepslate or copper ores, those names are filtered out, leaving the
        // classic ores only.
        config.obfuscateBlocks = listOf(
            XMaterial.DIAMOND_ORE,
            XMaterial.EMERALD_ORE,
            XMaterial.GOLD_ORE,
            XMaterial.IRON_ORE,
            XMaterial.LAPIS_ORE,
            XMaterial.REDSTONE_ORE,
            XMaterial.COAL_ORE,
            XMaterial.COPPER_ORE,
            XMaterial.DEEPSLATE_COAL_ORE,
            XMaterial.DEEPSLATE_COPPER_ORE,
            XMaterial.DEEPSLATE_DIAMOND_ORE,
            XMaterial.DEEPSLATE_EMERALD_ORE,
            XMaterial.DEEPSLATE_GOLD_ORE,
            XMaterial.DEEPSLATE_IRON_ORE,
            XMaterial.DEEPSLATE_LAPIS_ORE,
            XMaterial.DEEPSLATE_REDSTONE_ORE,
        ).filter { it.isSupported() }.map { it.name }
        // Integer keys map to replacement blocks: 0 maps to STONE and -64 maps to DEEPSLATE. On a
        // server without DEEPSLATE only the 0 entry remains.
        config.replacementBlocks = mapOf(
            0 to XMaterial.STONE,
            -64 to XMaterial.DEEPSLATE,
        ).filterValues { it.isSupported() }
        // Stone-replacing veins start at height 0 with varying tops, while deepslate veins span
        // -64 to 0. For example, coal is placed as 10 veins of up to 16 blocks between heights 0
        // and 128.
        config.fakeConfig.ores = listOf(
            MinableFeature(XMaterial.COAL_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 10, veinSize = 16, minHeight = 0, maxHeight = 128),
            MinableFeature(XMaterial.IRON_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 10, veinSize = 8, minHeight = 0, maxHeight = 64),
            MinableFeature(XMaterial.GOLD_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 2, veinSize = 8, minHeight = 0, maxHeight = 32),
            MinableFeature(XMaterial.REDSTONE_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 8, veinSize = 7, minHeight = 0, maxHeight = 16),
            MinableFeature(XMaterial.LAPIS_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 1, veinSize = 6, minHeight = 0, maxHeight = 32),
            MinableFeature(XMaterial.DIAMOND_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 1, veinSize = 7, minHeight = 0, maxHeight = 16),
            MinableFeature(XMaterial.EMERALD_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 1, veinSize = 1, minHeight = 0, maxHeight = 32),
            MinableFeature(XMaterial.COPPER_ORE, replaceMaterial = XMaterial.STONE, veinsPerChunk = 20, veinSize = 8, minHeight = 0, maxHeight = 64),
            // Deepslate ones
            MinableFeature(
                XMaterial.DEEPSLATE_COAL_ORE,
                veinsPerChunk = 5,
                veinSize = 16,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_IRON_ORE,
                veinsPerChunk = 5,
                veinSize = 8,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_GOLD_ORE,
                veinsPerChunk = 2,
                veinSize = 8,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_REDSTONE_ORE,
                veinsPerChunk = 4,
                veinSize = 7,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_LAPIS_ORE,
                veinsPerChunk = 1,
                veinSize = 6,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_DIAMOND_ORE,
                veinsPerChunk = 1,
                veinSize = 7,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_EMERALD_ORE,
                veinsPerChunk = 1,
                veinSize = 1,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
            MinableFeature(
                XMaterial.DEEPSLATE_COPPER_ORE,
                veinsPerChunk = 20,
                veinSize = 8,
                minHeight = -64,
                maxHeight = 0,
                replaceMaterial = XMaterial.DEEPSLATE
            ),
        ).filter {
            // init is called with the serializer for every feature before its materials are
            // checked, so the filter works as a side-effecting pass as well as a test.
            it.init(this.blockMaterialSerializer)
            // The == true comparison treats a null material like an unsupported one. A feature
            // missing either its ore or its replacement material is removed from the list.
            return@filter it.blockMaterial?.isSupported() == true && it.replaceMaterial?.isSupported() == true
        }

        // The returned config is not yet tied to any world environment; callers add worldFilters
        // afterwards.
        return config
    }

}
