/*
 * Converts xray block entries between config strings and XrayBlock objects in both directions.
 * Serializing picks the string form from the block's concrete kind and prefixes hook blocks with
 * "ia:", "oraxen:" or "nexo:". Deserializing checks those prefixes first, then tries an XMaterial
 * name, an exact Bukkit Material name and finally a block data string. The material filter decides
 * whether a matched vanilla material is accepted, and the material data handler is handed to each
 * material-backed block built here.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.hook.itemsadder.ItemsAdderBlockMaterial
import dev.tallatec.antixray.hook.itemsadder.ItemsAdderHook
import dev.tallatec.antixray.hook.nexo.NexoBlockMaterial
import dev.tallatec.antixray.hook.nexo.NexoHook
import dev.tallatec.antixray.hook.oraxen.OraxenBlockMaterial
import dev.tallatec.antixray.hook.oraxen.OraxenHook

import io.fairyproject.ObjectSerializer
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.xseries.XMaterial

import java.util.Optional

import org.bukkit.Material

/**
 * Finds the block a config string names; implemented by BlockMaterialSerializer.
 */
fun interface XrayBlockLookup {
    fun findBlock(name: String): XrayBlock?
}

@InjectableComponent
class BlockMaterialSerializer(
    private val materialDataHandler: MaterialDataHandler,
    private val materialFilter: MaterialFilter
) : ObjectSerializer<XrayBlock, String>, XrayBlockLookup {

    override fun serialize(block: XrayBlock): String {
        // Vanilla-backed blocks are written as their enum name, so deserialize can match them
        // again without a prefix.
        return when (block) {
            is MaterialXrayBlock -> block.material.name
            is BukkitBlockMaterial -> block.material.name
            is XrayBlockState -> block.blockData.getAsString(true)
            is EmptyXrayBlock -> block.label
            else -> {
                // The hook is chosen by the block's own kind, and its prefix is written so
                // deserialize can route the value back.
                if (block is ItemsAdderBlockMaterial) {
                    return "ia:" + ItemsAdderHook.convertFromBlockMaterial(block)
                } else if (block is OraxenBlockMaterial) {
                    return "oraxen:" + OraxenHook.convertFromBlockMaterial(block)
                } else if (block is NexoBlockMaterial) {
                    return "nexo:" + NexoHook.convertFromBlockMaterial(block)
                }

                throw IllegalArgumentException("The $block is not an instance of BlockMaterial")
            }
        }
    }

    override fun deserialize(value: String): XrayBlock? {
        // Prefixes are checked before any material lookup, and require throws
        // IllegalArgumentException when the matching hook is absent; the substring length equals
        // the prefix length, so "oraxen:ruby_ore" passes "ruby_ore" to the hook.
        if (value.startsWith("ia:")) {
            require(ItemsAdderHook.isHooked()) { "ItemsAdder is not hooked, attempting to register $value" }
            return ItemsAdderHook.convertToBlockMaterial(value.substring(3))
        } else if (value.startsWith("oraxen:")) {
            require(OraxenHook.isHooked()) { "Oraxen is not hooked, attempting to register $value" }
            return OraxenHook.convertToBlockMaterial(value.substring(7))
        } else if (value.startsWith("nexo:")) {
            require(NexoHook.isHooked()) { "Nexo is not hooked, attempting to register $value" }
            return NexoHook.convertToBlockMaterial(value.substring(5))
        }

        // maybe it's an XMaterial
        val xMaterial: Optional<XMaterial> = XMaterial.matchXMaterial(value)
        if (xMaterial.isPresent) {
            val xmat: XMaterial = xMaterial.get()
            // A name that matches but fails this filter is not rejected yet; it falls through to
            // the Bukkit Material check below.
            if (materialFilter.isAllowed(xmat, true)) {
                return MaterialXrayBlock(xmat, materialDataHandler)
            }
        }

        // or it could be a normal material
        try {
            // valueOf needs an exact constant name and throws IllegalArgumentException otherwise,
            // which is caught so the next form is tried.
            val material: Material = Material.valueOf(value)
            if (materialFilter.isBlockAllowed(material)) {
                return BukkitBlockMaterial(material, materialDataHandler)
            }
        } catch (ignored: IllegalArgumentException) {
        }

        // otherwise it may be a block data string
        if (AntiXrayPlugin.MODERN_BLOCK_DATA) {
            // A value that fails to parse here ends at the final throw.
            try {
                return XrayBlockState.fromString(value)
            } catch (ignored: IllegalArgumentException) {
            }
        }

        throw IllegalArgumentException("The material $value is not found")
    }

    /**
     * Unknown names therefore raise IllegalArgumentException rather than returning null.
     */
    override fun findBlock(name: String): XrayBlock? = deserialize(name)

    /**
     * The input and output classes tell the serializer framework which type pair this converts.
     */
    override fun inputClass(): Class<XrayBlock> {
        return XrayBlock::class.java
    }

    override fun outputClass(): Class<String> {
        return String::class.java
    }
}
