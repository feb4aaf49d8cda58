/*
 * Contract behind AntiXrayAPI covering player raytrace state, bypass flags, block marking, chunk
 * access and scheduling. The shorter addRaytraceBlock overloads chain into the three-argument one.
 */
package dev.tallatec.antixray.api

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Player

interface AntiXrayApiInstance {
    fun getRaytracePlayer(player: Player): IRaytracePlayer?
    fun isBypassed(player: Player): Boolean
    fun setBypassed(player: Player, value: Boolean)
    fun addRaytraceBlock(location: Location) {
        // Passes a null replacement through; its meaning is left to the implementation.
        addRaytraceBlock(location, null)
    }
    fun addRaytraceBlock(location: Location, replacement: WrappedBlockState?) {
        // For example, blockX -17 and blockZ 40 give chunk (-2, 2), because shr rounds toward
        // negative infinity.
        val world: World = location.world
        // Load the chunk containing the block (block coordinates >> 4 give chunk coordinates)
        addRaytraceBlock(
            location,
            getDirectChunkManager().get(world).load(location.blockX shr 4, location.blockZ shr 4),
            replacement
        )
    }
    fun addRaytraceBlock(location: Location, directChunk: DirectChunk, replacement: WrappedBlockState?)
    fun queueBlockChange(block: Block)
    fun getDirectChunkManager(): IDirectChunkManager
    fun scheduleTask(runnable: Runnable)
}
