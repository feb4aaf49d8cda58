package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import dev.tallatec.antixray.api.event.PlayerBypassChangedEvent
import dev.tallatec.antixray.api.scheduler.IAntiXrayTask
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import dev.tallatec.antixray.hook.asteroid.AsteroidHook
import io.fairyproject.bukkit.listener.RegisterAsListener
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.log.Log
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

/**
 * Keeps per-player raytracing state and tasks in step with joins, quits, block placement and block
 * clicks.
 */
@InjectableComponent
@RegisterAsListener
class PlayerRaytraceListener(
    private val chunkManager: IDirectChunkManager,
    private val taskManager: IAntiXrayTaskManager,
    private val raytraceRegistry: RaytraceManager,
    private val initialTickProcessor: InitialTickProcessor
) : Listener {

    companion object {

        // Rebinds the player's raytracer to the state and chunk cache of its current world.
        private fun reinitializePlayer(player: Player, listener: PlayerRaytraceListener, raytracePlayer: RaytracePlayer) {
            run {
                val world: World = player.getWorld()
                val cache: IDirectChunkCache =
                    listener.chunkManager.get(world)
                raytracePlayer.setup(world.getRaytraceWorld(), cache)
            }
        }
    }

    // Set by the start-up task below; a player who joins before it (the start-up may be held) is left to it.
    private var started: Boolean = false

    @EventHandler(priority = EventPriority.LOW)
    fun onPlayerJoin(event: PlayerJoinEvent) {
        // Before the start-up task runs, joins are skipped; that task sets up everyone online who
        // has no task yet.
        if (this.started) this.setUp(event.getPlayer())
    }

    /**
     * Players online before the start-up tasks ran (a reload, or a join while the start-up was
     * held) are set up as on join, once their packet queues exist (15); this makes their raytracers.
     */
    @PostInitialize
    fun onPostInitialize() = this.initialTickProcessor.addTask(16) {
        this.started = true
        // Players who already have a task are skipped, so no one gets a second raytracer and task.
        Bukkit.getOnlinePlayers().filter { !this.taskManager.isPresent(it) }.forEach { this.setUp(it) }
    }

    /**
     * Switching the bypass on has removed the raytracer; switching it off sets the player up again
     * as on join and resends the real chunks the client holds.
     */
    @EventHandler
    fun onBypassChanged(event: PlayerBypassChangedEvent) {
        if (!event.bypassed) {
            // Any task still running is stopped before setUp, so the player never has two.
            this.taskManager.stop(event.player)
            this.setUp(event.player)
            event.player.resendChunksInView()
        }
    }

    private fun setUp(player: Player) {
        // Only players that are not NPCs, not reported as bots by AsteroidHook and have a packet
        // queue get a raytracer and tasks.
        if (!player.isNpc() &&
            !AsteroidHook.isBot(player) &&
            player.packetQueue() != null
        ) {

            // Any failure while registering the raytracer or its tasks kicks the player instead of
            // leaving them half-initialized.
            try {
                // The raytracer is registered before the task starts; a failure at any later step
                // still kicks the player.
                val raytracePlayer: RaytracePlayer = this.raytraceRegistry.createRaytracePlayer(player)
                val task: IAntiXrayTask = this.taskManager.start(player)
                task.addMainTask(WorldChangeWatcher(player, task))
                task.addMainTask(RaytraceMainTask(raytracePlayer))
                task.addAsyncTask(RaytraceAsyncTask(raytracePlayer))
                // Runs whenever the task manager reinitializes the player, so the raytracer
                // follows the player's current world rather than the world they joined in.
                task.addReinitializeTask(Runnable { PlayerRaytraceListener.reinitializePlayer(player, this, raytracePlayer)})
                // raytraceWorld() must be non-null once create() has run; a null here throws and
                // falls into the catch, which kicks the player.
                task.delay(raytracePlayer.raytraceWorld()!!.getDelay())
            } catch (throwable: Throwable) {
                Log.error(
                    "Error while initializing RaytracePlayer for " + player.getName(),
                    throwable,
                    *arrayOf<Any?>()
                )
                throwable.printStackTrace()
                // The player is kicked so they do not play on without a raytracer.
                player.kickPlayer("An error occurred while initializing player system, please contact the server administrator.")
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    fun onPlayerQuit(event: PlayerQuitEvent) {
        val player: Player = event.getPlayer()
        if (player.isNpc()) {
            return
        }
        // Runs for every non-NPC, even those setUp skipped (bots, no packet queue), so
        // removeRaytracePlayer must accept unknown players.
        this.raytraceRegistry.removeRaytracePlayer(player)
    }

    /**
     * Runs at MONITOR, after the LOW-priority quit handler has already removed the raytracer from
     * the registry, so the task is stopped last.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    fun onPlayerQuitStop(event: PlayerQuitEvent) {
        val player: Player = event.getPlayer()
        if (player.isNpc()) {
            return
        }
        // Also runs for players that never got a task, so stop must accept them.
        this.taskManager.stop(player)
    }

    @EventHandler
    fun onBlockPlace(event: BlockPlaceEvent) {
        val block: Block = event.getBlock()
        val world: World = block.getWorld()
        val player: Player = event.getPlayer()
        // Only placements by tracked players are reported.
        if (!player.isTracked()) {
            return
        }
        // Placements in a world whose raytracer is not running are ignored.
        val raytraceWorld: RaytraceWorld = world.getRaytraceWorld()
        if (!raytraceWorld.isRunning()) {
            return
        }
        raytraceWorld.onBlockPlace(block)
    }

    @EventHandler
    fun onPlayerInteract(event: PlayerInteractEvent) {
        // When the SDK is implemented, block interactions are not reported from this listener.
        if (AntiXrayPlugin.SDK_IMPLEMENTED) {
            return
        }
        val player: Player = event.getPlayer()
        val world: World = player.getWorld()
        // The support check comes before getRaytraceWorld, so it is only called for supported
        // worlds.
        if (!world.isWorldEnabled()) {
            return
        }
        val raytraceWorld: RaytraceWorld = world.getRaytraceWorld()
        val block: Block? = event.getClickedBlock()
        // Air clicks have no clicked block.
        if (block == null) {
            return
        }
        // Only block clicks are forwarded; air clicks have no clicked block and already returned
        // above.
        if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The world receives only the block's position, not the Block.
            raytraceWorld.onBlockInteract(block.toBlockPosition())
        }
    }
}
