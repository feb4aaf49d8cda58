/*
 * Maps materials, given as XMaterial or Bukkit Material, to packet-level block states and global
 * block ids, and decides whether a block counts as transparent. Decoding uses the first capable
 * entry of an ordered list of block-data backends, while lookups of possible ids go through
 * Native. Transparency combines a block's own solidity or shape with a fixed set of listed
 * materials, which is precomputed at construction both as ids and as Bukkit materials. Field order
 * matters: transparentIds calls decode while the object is being built, so blockMaterialDatas must
 * be initialized before it.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.data.IMaterialDataHandler
import dev.tallatec.antixray.internal.BlockMaterialData
import dev.tallatec.antixray.internal.BukkitBlockMaterialData
import dev.tallatec.antixray.internal.NewBlockMaterialData
import dev.tallatec.antixray.internal.OldBlockMaterialData
import dev.tallatec.antixray.nms.Native

import io.fairyproject.bukkit.nms.BukkitNMSManager
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial

import it.unimi.dsi.fastutil.ints.IntOpenHashSet

import org.bukkit.Material

@InjectableComponent
class MaterialDataHandler(bukkitNMSManager: BukkitNMSManager) : IMaterialDataHandler {

    /**
     * The order sets priority, because decode takes the first entry whose isCapable is true.
     */
    private val blockMaterialDatas: List<BlockMaterialData> = listOf(
        BukkitBlockMaterialData(),
        OldBlockMaterialData(bukkitNMSManager),
        NewBlockMaterialData(bukkitNMSManager)
    )
    /**
     * Materials this server does not support are dropped here, which is what the later
     * parseMaterial()!! calls on this set rely on.
     */
    private val supportedTransparentMaterials = setOf(
        XMaterial.SPAWNER,
        XMaterial.SHULKER_BOX,
        XMaterial.BARRIER,
        XMaterial.SLIME_BLOCK,
        XMaterial.HONEY_BLOCK,
        XMaterial.MANGROVE_ROOTS,
        XMaterial.LAVA
    ).filter { it.isSupported }.toSet()
    /**
     * If no backend is capable, decode throws IllegalStateException here and construction fails.
     */
    private val transparentIds = supportedTransparentMaterials
        .map { this.decode(it).globalId }
        .toCollection(IntOpenHashSet())
    private val transparentBukkitMaterials = supportedTransparentMaterials
        .map { it.parseMaterial()!! }
        .toSet()

    override fun decode(material: XMaterial): WrappedBlockState {
        val data = this.blockMaterialDatas
            .firstOrNull { it.isCapable } ?: throw IllegalStateException("No block material data found for $material")
        return data.getBlockState(material)
    }

    override fun decode(material: Material): WrappedBlockState {
        val data = this.blockMaterialDatas
            .firstOrNull { it.isCapable } ?: throw IllegalStateException("No block material data found for $material")
        return data.getBlockState(material)
    }

    /**
     * Unsupported materials are skipped, so the list can be shorter than the input; order and
     * duplicates are kept.
     */
    override fun decodeToIds(materials: Collection<XMaterial>): List<Int> {
        return materials
            .filter { it.isSupported }
            .map { this.decode(it) }
            .map { it.globalId }
    }

    override fun decodeToPossibleIds(material: Material): Set<Int> {
        return Native.getPossibleDefinition(material)
    }

    /**
     * An unsupported material yields an empty set instead of throwing.
     */
    override fun decodeToPossibleIds(material: XMaterial): Set<Int> {
        return if (material.isSupported) {
            val bukkitMaterial = material.parseMaterial()!!
            // Legacy nether wart item name maps to its block material
            Native.getPossibleDefinition(when (bukkitMaterial.name) {
                "NETHER_STALK" -> Material.valueOf("NETHER_WARTS")
                else -> bukkitMaterial
            })
        }
            else emptySet()
    }

    /**
     * Ids from every supported material are merged into one set, so shared ids appear once.
     */
    override fun decodeToPossibleIds(materials: Collection<XMaterial>): Set<Int> {
        return materials
            .filter { it.isSupported }
            .map { it.parseMaterial()!! }
            .flatMap { Native.getPossibleDefinition(it) }
            .toSet()
    }

    override fun isTransparent(wrappedBlockState: WrappedBlockState): Boolean {
        val blockType = wrappedBlockState.type
        // A SLIME_BLOCK state, for example, is a solid block that does not exceed a cube, yet it
        // still returns true through transparentIds.
        return (!blockType.isSolid || blockType.exceedsCube())
                || this.transparentIds.contains(wrappedBlockState.globalId)
    }

    override fun isTransparent(material: Material): Boolean {
        // The Bukkit path uses isOccluding rather than solidity and shape, so the two overloads
        // can disagree for the same block.
        return !material.isOccluding
                || this.transparentBukkitMaterials.contains(material)
    }

}
