/*
 * Adapts an XMaterial to XrayBlock, taking its block state and possible global ids from the given
 * codec and matching world blocks against the material. Equality and hash use only the material,
 * so instances with different codecs are equal.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.data.IMaterialDataHandler
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XBlock
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class MaterialXrayBlock(
    val material: XMaterial,
    private val codec: IMaterialDataHandler,
) : XrayBlock {
    /**
     * Lazy, so each codec decode runs once per instance, on first read.
     */
    override val globalIds: Set<Int> by lazy {
        codec.decodeToPossibleIds(material)
    }

    override val blockState: WrappedBlockState by lazy {
        codec.decode(this.material)
    }

    override val name: String
        get() = material.name.lowercase().toPascalCase()

    /**
     * Throws NullPointerException when parseItem yields null for this material.
     */
    override val displayItem: ItemStack
        get() = material.parseItem()!!

    override fun isSupported() = material.isSupported

    override fun isSimilar(block: Block): Boolean {
        try {
            return XBlock.isSimilar(block, this.material)
        } catch (e: Throwable) {
            // Fall back to the legacy NETHER_WARTS material name
            if (material == XMaterial.NETHER_WART) {
                // valueOf throws IllegalArgumentException if this server has no such constant.
                return block.type == Material.valueOf("NETHER_WARTS")
            }
            // Any other material rethrows the original error.
            throw e
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialXrayBlock) return false

        if (material != other.material) return false

        return true
    }

    override fun hashCode(): Int = material.hashCode()
}
