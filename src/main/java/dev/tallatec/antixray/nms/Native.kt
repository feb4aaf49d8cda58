/*
 * Forwards each server-version-dependent operation unchanged to the NativeProvider held in
 * nativeProvider, so the rest of the plugin calls these methods without knowing which
 * implementation is loaded. Every method dereferences the provider with !!, so any call made while
 * it is null throws NullPointerException instead of falling back to a default.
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

// Delegates to the version-specific provider, which must be set before any call
object Native {
    /**
     * Public and mutable, and read afresh on every call, so assigning a new provider switches all
     * methods to it at once.
     */
    var nativeProvider: NativeProvider? = null

    /**
     * Providers that keep the interface default report false, and their zoom throws
     * UnsupportedOperationException, so check this before calling zoom.
     */
    fun isZoomSupported(): Boolean {
        return this.nativeProvider!!.isZoomSupported
    }

    fun zoom(location: Location, maxZoom: Double): Vector {
        return this.nativeProvider!!.zoom(location, maxZoom)
    }

    fun getEntityTrackingRange(entity: Entity): Int {
        return this.nativeProvider!!.getEntityTrackingRange(entity)
    }

    fun getMaxEntityTrackingRange(world: World): Int {
        return this.nativeProvider!!.getMaxEntityTrackingRange(world)
    }

    fun createChunkHandle(world: World, raw: Any): ChunkHandle {
        return this.nativeProvider!!.createChunkHandle(world, raw)
    }

    fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle {
        return this.nativeProvider!!.getChunkAt(world, x, z)
    }

    /**
     * The provider's future is returned as is, so a null completion that the provider contract
     * permits reaches the caller despite the non-null type.
     */
    fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        return this.nativeProvider!!.getChunkAtAsync(world, x, z)
    }

    fun resendChunk(player: Player, x: Int, z: Int) {
        this.nativeProvider!!.resendChunk(player, x, z)
    }

    fun updateBlock(world: World, x: Int, y: Int, z: Int) {
        this.nativeProvider!!.updateBlock(world, x, y, z)
    }

    /**
     * With a provider that keeps the interface default, this call does nothing.
     */
    fun updateEntity(entity: Entity, observer: Collection<Player>) {
        this.nativeProvider!!.updateEntity(entity, observer)
    }

    /**
     * The provider receives the caller's Position and returns nothing; this method hands back that
     * same object, letting a caller reuse one instance across calls.
     */
    fun fetchLocation(entity: Entity, location: Position): Position {
        this.nativeProvider!!.fetchLocation(entity, location)
        return location
    }

    fun getBoundingBox(entity: Entity): AABB {
        return this.nativeProvider!!.getBoundingBox(entity)
    }

    fun createBlockData(block: Block): WrappedBlockState {
        return this.nativeProvider!!.createBlockData(block)
    }

    fun disableChunkUnload(world: World, centerChunk: DirectChunk, allChunks: Array<DirectChunk>) {
        this.nativeProvider!!.disableChunkUnload(world, centerChunk, allChunks)
    }

    fun enableChunkUnload(world: World, centerChunk: DirectChunk, allChunks: Array<DirectChunk>) {
        this.nativeProvider!!.enableChunkUnload(world, centerChunk, allChunks)
    }

    fun getPossibleDefinition(material: Material): Set<Int> {
        return this.nativeProvider!!.getPossibleDefinition(material)
    }

    fun resetEmptyTicks() {
        this.nativeProvider!!.resetEmptyTicks()
    }

}
