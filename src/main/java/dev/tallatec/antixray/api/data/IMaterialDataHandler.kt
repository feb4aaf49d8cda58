package dev.tallatec.antixray.api.data

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.Material

interface IMaterialDataHandler {

    /**
     * Decode the given Material to a WrappedBlockState
     *
     * @return the WrappedBlockState
     */
    fun decode(material: XMaterial): WrappedBlockState

    /**
     * Decode the given Material to a WrappedBlockState
     *
     * @return the WrappedBlockState
     */
    fun decode(material: Material): WrappedBlockState

    /**
     * Decode a group of XMaterials to Integers
     *
     * @return the decoded Integers
     */
    fun decodeToIds(
        materials: Collection<XMaterial>
    ): List<Int>

    /**
     * Decode the given Material to possible CombinedIds. (IDs without StateId)
     *
     * @return the decoded CombinedIds
     */
    fun decodeToPossibleIds(
        material: Material
    ): Set<Int>

    /**
     * Decode the given XMaterial to possible CombinedIds. (IDs without StateId)
     *
     * @return the decoded CombinedIds
     */
    fun decodeToPossibleIds(
        material: XMaterial
    ): Set<Int>

    /**
     * Decode a group of XMaterials to possible CombinedIds (IDs without StateId)
     *
     * @return the decoded CombinedIds
     */
    fun decodeToPossibleIds(
        materials: Collection<XMaterial>
    ): Set<Int>

    /**
     * Check if the given WrappedBlockState is transparent or not
     *
     * @return `true` if the WrappedBlockState is transparent, otherwise `false`
     */
    fun isTransparent(
        wrappedBlockState: WrappedBlockState
    ): Boolean

    /**
     * Check if the given Material is transparent or not
     *
     * @return `true` if the Material is transparent, otherwise `false`
     */
    fun isTransparent(
        material: Material
    ): Boolean

}
