/*
 * Defines what a server-version implementation must supply to Native: chunk access and unload
 * control, block and entity updates, tracking ranges, bounding boxes and block-state lookups.
 * Abstract members must be implemented, while the optional ones have defaults that do nothing
 * (init, updateEntity, resetEmptyTicks), report no support (isZoomSupported) or throw
 * UnsupportedOperationException (getBlockDataIds, zoom).
 */
package dev.tallatec.antixray.nms

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.Position
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.util.Vector
import java.util.concurrent.CompletableFuture

interface NativeProvider {
    fun validate(): Boolean
    fun init() {}

    fun getEntityTrackingRange(entity: Entity): Int

    fun getMaxEntityTrackingRange(world: World): Int

    fun createChunkHandle(world: World, raw: Any): ChunkHandle

    fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle

    /**
     * The future may complete with null when the server produced no chunk.
     */
    fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle>

    fun resendChunk(player: Player, x: Int, z: Int)

    fun updateBlock(world: World, x: Int, y: Int, z: Int)

    fun sendBlock(player: Player, x: Int, y: Int, z: Int, material: Material)

    fun disableChunkUnload(world: World, centerChunk: DirectChunk, allChunks: Array<DirectChunk>)

    fun enableChunkUnload(world: World, centerChunk: DirectChunk, allChunks: Array<DirectChunk>)

    fun getBoundingBox(entity: Entity): AABB

    fun updateEntity(entity: Entity, viewers: Collection<Player>) {}

    fun createBlockData(block: Block): WrappedBlockState

    fun getPossibleDefinition(material: Material): Set<Int>

    fun getBlockDataIds(obj: Any): Set<Int> {
        throw UnsupportedOperationException()
    }

    /**
     * Defaults to false, matching the default zoom that throws; Native.isZoomSupported returns
     * this value directly.
     */
    val isZoomSupported: Boolean
        get() = false

    fun zoom(location: Location, maxZoom: Double): Vector {
        throw UnsupportedOperationException()
    }

    fun resetEmptyTicks() {}

    /**
     * Has no return value; Native.fetchLocation returns the same Position to its caller after this
     * call, so an implementation reports the location through that object.
     */
    fun fetchLocation(entity: Entity, location: Position)
}
