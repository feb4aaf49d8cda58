/*
 * Describes one ore-vein setting: which block to place, which block it replaces, how many veins of
 * what size, and the height band. The block names are kept as strings so the setting can be stored
 * in configuration. init resolves both names through an XrayBlockLookup into blockMaterial and
 * replaceMaterial, and equality and hashing use only the six stored fields.
 */
package dev.tallatec.antixray.config

import dev.tallatec.antixray.cache.XrayBlock
import dev.tallatec.antixray.cache.XrayBlockLookup
import io.fairyproject.config.annotation.ConfigurationElement
import io.fairyproject.libs.xseries.XMaterial

@ConfigurationElement
class MinableFeature constructor(
    var block: String,
    var replace: String,
    var veinCount: Int,
    var veinSize: Int,
    var minHeight: Int,
    var maxHeight: Int
) {

    /**
     * Stores the XMaterial enum names, so passing XMaterial.DIAMOND_ORE gives block "DIAMOND_ORE".
     */
    constructor(
        blockType: XMaterial,
        replaceMaterial: XMaterial,
        veinsPerChunk: Int,
        veinSize: Int,
        minHeight: Int,
        maxHeight: Int
    ) : this(blockType.name, replaceMaterial.name, veinsPerChunk, veinSize, minHeight, maxHeight)

    @Transient var blockMaterial: XrayBlock? = null
    @Transient var replaceMaterial: XrayBlock? = null

    /**
     * Empty default: STONE replaced by STONE, with zero veins, zero size and a 0 to 0 height
     * range.
     */
    constructor() : this(XMaterial.STONE, XMaterial.STONE, 0, 0, 0, 0)

    /**
     * Each lookup is caught on its own, so an unknown block name does not stop the replace name
     * from resolving. A failed lookup leaves that field at its previous value, which is null
     * before the first call.
     */
    fun init(lookup: XrayBlockLookup) {
        try {
            this.blockMaterial = lookup.findBlock(this.block)
        } catch (ignored: Exception) {
        }
        try {
            this.replaceMaterial = lookup.findBlock(this.replace)
        } catch (ignored: Exception) {
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MinableFeature

        if (block != other.block) return false
        if (replace != other.replace) return false
        if (veinCount != other.veinCount) return false
        if (veinSize != other.veinSize) return false
        if (minHeight != other.minHeight) return false
        if (maxHeight != other.maxHeight) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, so equal features
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = block.hashCode()
        result = 31 * result + replace.hashCode()
        result = 31 * result + veinCount
        result = 31 * result + veinSize
        result = 31 * result + minHeight
        result = 31 * result + maxHeight
        return result
    }

}
