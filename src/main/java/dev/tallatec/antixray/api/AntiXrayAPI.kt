/*
 * Static facade that forwards each call to the single AntiXrayApiInstance stored in instance, so
 * callers need no reference to the implementation.
 */
package dev.tallatec.antixray.api

import dev.tallatec.antixray.api.chunk.DirectChunk
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.Player

object AntiXrayAPI {

    /**
     * Must be assigned before any other member is used; otherwise every forwarding call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: AntiXrayApiInstance

    fun getRaytracePlayer(player: Player) = this.instance.getRaytracePlayer(player)

    fun isBypassed(player: Player) = this.instance.isBypassed(player)

    fun setBypassed(player: Player, bypassed: Boolean) = this.instance.setBypassed(player, bypassed)

    /**
     * The three overloads differ only in what the caller supplies; a missing chunk or replacement
     * is resolved by the instance.
     */
    fun addRaytraceBlock(location: Location) = this.instance.addRaytraceBlock(location)

    fun addRaytraceBlock(location: Location, replacement: WrappedBlockState) = this.instance.addRaytraceBlock(location, replacement)

    fun addRaytraceBlock(location: Location, directChunk: DirectChunk, replacement: WrappedBlockState) = this.instance.addRaytraceBlock(location, directChunk, replacement)

    fun queueBlockChange(block: Block) = this.instance.queueBlockChange(block)

    fun getDirectChunkManager() = this.instance.getDirectChunkManager()

    fun scheduleTask(runnable: Runnable) = this.instance.scheduleTask(runnable)
}
