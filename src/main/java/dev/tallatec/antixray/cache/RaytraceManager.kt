/*
 * Keeps per-player raytrace state in each player's meta storage and runs the related work. onInit
 * starts a repeating task that flushes every world's raytrace state, and onDestroy closes all
 * players before stopping that task. Block reveals and unregistering run on the injected executor,
 * not the calling thread. Creating a raytrace player first closes any existing one, then builds a
 * new one from the player's current world and chunk cache and fires an initialized event.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import dev.tallatec.antixray.api.event.PlayerRaytraceClosedEvent
import dev.tallatec.antixray.api.event.PlayerRaytraceInitializedEvent

import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreDestroy
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.mc.util.BlockPosition
import io.fairyproject.scheduler.ScheduledTask

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Player

@InjectableComponent
class RaytraceManager(
    private val chunkCaches: IDirectChunkManager,
    private val materialDataHandler: MaterialDataHandler,
    private val executor: AntiXrayExecutor
) {
    /**
     * Set only in onInit, so onDestroy throws if called before onInit has run.
     */
    private lateinit var task: ScheduledTask<*>

    @PostInitialize
    fun onInit() {
        this.task = MCSchedulers.getGlobalScheduler()
            .scheduleAtFixedRate(this::tick, 1, 1)
    }

    @PreDestroy
    fun onDestroy() {
        for (player in Bukkit.getOnlinePlayers()) {
            this.removeRaytracePlayer(player)
        }

        this.task.close()
    }

    private fun tick() {
        for (world in Bukkit.getWorlds()) {
            val worldState: RaytraceWorld? = world.getRaytraceWorldOrNull()
            // Catching per world stops one failing flush from skipping the remaining worlds or
            // stopping the repeating task.
            try {
                worldState?.flush()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun revealBlock(location: Location, chunk: DirectChunk, state: WrappedBlockState? = null) {
        this.schedule { setBlockVisible(location, chunk, state) }
    }

    fun createRaytracePlayer(player: Player): RaytracePlayer {
        // Replaces any raytrace player already attached to this player
        player.metaStorage().ifPresent(AntiXrayKeys.raytrace) { existing ->
            this.closeExisting(
                player,
                existing
            )
        }

        val raytracePlayer = this.buildRaytracePlayer(player)
        player.metaStorage().put(AntiXrayKeys.raytrace, raytracePlayer)

        PlayerRaytraceInitializedEvent(player, raytracePlayer).call()

        return raytracePlayer
    }

    fun removeRaytracePlayer(player: Player) {
        player.metaStorage().ifPresent(AntiXrayKeys.raytrace) { raytracePlayer ->
            this.closeRaytrace(
                player,
                raytracePlayer
            )
        }

        // Fired even when the player had no raytrace entry, so replacing one in
        // createRaytracePlayer also produces a closed event.
        PlayerRaytraceClosedEvent(player).call()
    }

    private fun buildRaytracePlayer(player: Player): RaytracePlayer {
        val world: World = player.getWorld()
        // Unlike tick, which skips worlds without state, this call is expected to supply one.
        val worldState = world.getRaytraceWorld()
        val cache: IDirectChunkCache = this.chunkCaches[world]
        return RaytracePlayer(player, worldState, materialDataHandler, cache)
    }

    fun schedule(task: Runnable) {
        this.executor.execute(task)
    }

    private fun setBlockVisible(location: Location, chunk: DirectChunk, state: WrappedBlockState?) {
        val position = BlockPosition(location.blockX, location.blockY, location.blockZ)

        // Each viewer of the chunk gets the block added, using the given state when one is passed,
        // and marked visible.
        for (player in chunk.view.viewers) {
            val block =
                if (state != null) player.addTraceBlock(chunk, position, state) else player.addTraceBlock(chunk, position)
            block.visible = true
        }
    }

    private fun closeExisting(player: Player, existing: RaytracePlayer) {
        this.removeRaytracePlayer(player)
    }

    private fun closeRaytrace(player: Player, raytracePlayer: RaytracePlayer) {
        // Unregistering is queued, but the meta entry is cleared at once, so a new raytrace player
        // can be stored before the old one finishes unregistering.
        this.schedule { raytracePlayer.unregister() }
        player.metaStorage().remove(AntiXrayKeys.raytrace)
    }
}
