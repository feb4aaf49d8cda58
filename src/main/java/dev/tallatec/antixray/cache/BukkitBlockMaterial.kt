/*
 * Adapts a Bukkit Material to the XrayBlock contract. Numeric ids and the packet-level block state
 * are both delegated to the injected decoder, and each is computed at most once per instance. The
 * name and display item are rebuilt from the material on every access.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.data.IMaterialDataHandler
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

class BukkitBlockMaterial(
    val material: Material,
    private val decoder: IMaterialDataHandler
) : XrayBlock {

    /**
     * Computed by the decoder on first access and then cached, so later changes in the decoder's
     * mapping are not seen by this instance.
     */
    override val globalIds: Set<Int> by lazy { decoder.decodeToPossibleIds(material) }
    override val blockState: WrappedBlockState by lazy { decoder.decode(material) }
    /**
     * The enum name is lowercased first, so for example DIAMOND_ORE reaches toPascalCase as
     * diamond_ore.
     */
    override val name: String
        get() = material.name.lowercase().toPascalCase()

    override val displayItem: ItemStack
        get() = ItemStack(material)

    /**
     * Only the block type is compared; block data such as orientation is ignored.
     */
    override fun isSimilar(block: Block): Boolean = block.type == material

    override fun toString(): String = "BukkitBlockMaterial(material=$material)"

    // Identity is defined by the material alone; the decoder is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BukkitBlockMaterial) return false
        if (material != other.material) return false
        return true
    }

    /**
     * Hashes the material alone, matching equals.
     */
    override fun hashCode(): Int = material.hashCode()
}
