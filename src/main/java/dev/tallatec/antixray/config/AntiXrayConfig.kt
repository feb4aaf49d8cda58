package dev.tallatec.antixray.config

import dev.tallatec.antixray.api.config.WorldFilteredConfig
import dev.tallatec.antixray.cache.BlockMaterialSerializer
import dev.tallatec.antixray.cache.XrayBlock
import io.fairyproject.config.annotation.Comment
import io.fairyproject.config.annotation.ElementType
import io.fairyproject.config.annotation.NestedComment
import io.fairyproject.config.annotation.NestedConfig
import io.fairyproject.config.yaml.YamlConfiguration
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.log.Log
import java.nio.file.Path

/**
 * Each annotated var below is a setting; path and properties go straight to WorldFilteredConfig,
 * while blockMaterialSerializer is used only to parse block names and initialize fake features.
 */
@NestedConfig(WorldFilteredConfig::class)
class AntiXrayConfig(
    path: Path,
    properties: YamlConfiguration.YamlProperties,
    private val blockMaterialSerializer: BlockMaterialSerializer
) : WorldFilteredConfig(path, properties) {

    @Comment("Should anti-xray be enabled?")
    var enabled: Boolean = false

    @Comment("The minimum block height to execute anti xray.")
    var minBlockHeight: Int = -64

    @Comment("The maximum block height to execute anti xray.")
    var maxBlockHeight: Int = 64

    @Comment("Maximum chunk load per tick.")
    var maxChunkLoadPerTick: Int = 20

    @Comment("The maximum raytrace distance.")
    var maxRaytraceDistance: Double = 64.0

    @Comment(
        "The block update radius when world interaction happens.",
        "The higher update radius, the more performance impact.",
        "Anything over 2 is not ideal."
    )
    /**
     * Values above 2 are kept as loaded; postLoad only logs a warning, for example when the value
     * is 3.
     */
    var updateRadius: Int = 2

    @Comment(
        "The maximum block update per tick",
        "you can lower the value to reduce the performance impact, but it will make it less responsive.",
        "You can raise the value to make it more responsive, but it will make it more resource-intensive."
    )
    var maxBlockUpdatesPerTick: Int = 100

    @Comment("The delay to start raytracing after the player joins the server / teleport / world change.")
    var raytraceDelay: Long = 10

    @Comment(
        "The trusted block range when player joins the server / teleport / world change.",
        "Trust range is basically any block within the range will not be checked for raytracing.",
        "This is useful to make sure whenever teleported, the nearby blocks will seems normal."
    )
    var trustedRange: Int = 5

    @Comment("The amount of threads to be used to execute the obfuscation.")
    var obfuscateThreads: Int = 2

    @Comment("The raytrace ticking rate for each player. (in ticks, 1 ticks = 50ms)")
    var raytraceRate: Int = 1

    @Comment(
        "Should the newly placed block in loaded chunks be raytraced?",
        "The term 'loaded chunk' means the chunk that is loaded by the player's client.",
        "Not the server's chunk loading.",
        "This feature is useful to prevent the player from using x-ray by another player's block placement.",
        "However, this feature will be a bit more resource-intensive."
    )
    var tracePlacedBlock: Boolean = true

    @Comment(
        "Should the block group be enabled?",
        "The block group is a feature that will group the blocks that are connected to each other.",
        "And raytrace the group instead of the individual block."
    )
    var blockGrouping: Boolean = false

    @Comment("Should stop raytracing the block when the player reveals it?")
    var revealStopRaytracing: Boolean = false

    @Comment(
        "Should the block check be aggressive?",
        "If enabled, the block will be checked every time the block is attempting an update.",
        "This feature is useful"
    )
    var aggressiveCheckBlock: Boolean = false

    @Comment(
        "The blocks to be obfuscated.",
        "For regular minecraft blocks, you can use the XMaterial enum.",
        "Which is listed here: https://github.com/CryptoMorin/XSeries/blob/master/src/main/java/com/cryptomorin/xseries/XMaterial.java#L68",
        "If your server is modded and the material is not in the XMaterial, you can use the bukkit material name instead.",
        "For modern versions (1.13+), you can use the block registry name for more detailed specification & modded block info that isn't in XMaterial dictionary,",
        "Example: 'minecraft:stone_stairs[waterlogged=true]'.",
        "",
        "For ItemsAdder custom blocks, you can use the format 'ia:custom_block_registry_name'.",
        "For Oraxen custom blocks, you can use the format 'oraxen:custom_item_registry_name'.",
        "For Nexo custom blocks, you can use the format 'nexo:custom_item_registry_name'."
    )
    var obfuscateBlocks: List<String> = emptyList()

    @Comment("The material to replace the obfuscated blocks.")
    @ElementType(XMaterial::class)
    var replacementBlocks: Map<Int, XMaterial> = emptyMap()

    @Comment(
        "The fake structures to be generated within the world,",
        "It contains several features such as fake ores,",
        "The goal is to mislead the cheaters."
    )
    @NestedComment
    var fakeConfig: FakeConfig = FakeConfig()

    /**
     * Every callback runs in registration order at the end of each resetMaterial call, and nothing
     * removes one once it is added.
     */
    @Transient
    private val reloadCallbacks: MutableList<() -> Unit> = mutableListOf()

    /**
     * Only resetMaterial fills this list, clearing and refilling the same instance, so code that
     * keeps the reference sees the new contents after a reload.
     */
    @Transient
    val obfuscatedBlockMaterials: MutableList<XrayBlock> = mutableListOf()

    @Transient
    private var serializableId: String = "564229294"

    /**
     * A callback added after a load does not run until the next resetMaterial call, and adding the
     * same function twice makes it run twice.
     */
    fun addReloadCallback(callback: () -> Unit) {
        this.reloadCallbacks += callback
    }

    /**
     * resetMaterial runs before processFakeBlocks, so reload callbacks fire before the fake
     * features of this load are initialized.
     */
    override fun postLoad() {
        super.postLoad()
        resetMaterial()
        processFakeBlocks()

        if (updateRadius > 2) {
            Log.warn("$path updateRadius is currently greater than 2, it may cause performance issues.")
        }
    }

    override fun preSave() {
        processFakeBlocks()
    }

    /**
     * The height check only logs: with minHeight 10 and maxHeight 10 the condition holds and an
     * error is logged, yet init is still called for that feature.
     */
    private fun processFakeBlocks() {
        for (feature in this.fakeConfig.ores) {
            if (feature.maxHeight <= feature.minHeight)
                Log.error("Invalid min/max height for ${feature.block} in $path: min: ${feature.minHeight} > max: ${feature.maxHeight}, Max height should be greater than min height")
            feature.init(this.blockMaterialSerializer)
        }
    }

    /**
     * Clearing first keeps entries from piling up across reloads. With ["stone", "bad"], if "bad"
     * throws, mapNotNull drops its null and one entry remains. The callbacks run even when every
     * entry fails and the list ends up empty.
     */
    fun resetMaterial() {
        this.obfuscatedBlockMaterials.clear()
        this.obfuscatedBlockMaterials += this.obfuscateBlocks.mapNotNull {
            try {
                this.blockMaterialSerializer.deserialize(it)
            } catch (e: Exception) {
                Log.error("Invalid obfuscated blocks: $it in $path: ${e.message}")
                null
            }
        }

        for (function in this.reloadCallbacks) {
            function()
        }
    }

}
