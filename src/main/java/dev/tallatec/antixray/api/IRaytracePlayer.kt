package dev.tallatec.antixray.api

import dev.tallatec.antixray.api.block.RaytraceBlock
import dev.tallatec.antixray.api.chunk.DirectChunk
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition
import java.util.concurrent.Executor
import org.bukkit.entity.Player

/**
 * Also an Executor, so work for this player can be submitted to it.
 */
interface IRaytracePlayer : Executor {
    // The player belonged to
    val player: Player

    // The vision of the player (this can handle third-person view)
    val vision: Vision

    // Handle the ticks of the player
    var ticks: Int

    // To handle the movement cool-down
    var lastMovedTicks: Int

    // Add the block
    // This will both create the raytrace block and the raytrace block visibility trace
    fun addTraceBlock(chunk: DirectChunk, blockPosition: BlockPosition): RaytraceBlock

    // Add the block with the given replacement state
    // This will both create the raytrace block and the raytrace block visibility trace
    fun addTraceBlock(
        chunk: DirectChunk,
        blockPosition: BlockPosition,
        replacement: WrappedBlockState
    ): RaytraceBlock

    // Get the trace block at the given position
    fun getTraceBlock(blockPosition: BlockPosition): RaytraceBlock?
    fun getTraceBlockUnsafe(blockPosition: BlockPosition): RaytraceBlock?

    // Queue the block for removal
    fun queueRemoveBlock(blockPosition: BlockPosition)

    // Remove the block
    // This will remove the visibility trace block together
    fun removeTraceBlock(chunk: DirectChunk, blockPosition: BlockPosition)

    // Clear the player
    fun clear()
}
