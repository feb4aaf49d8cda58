/*
 * Keeps a raytrace structure for each world in that world's metadata, in step with Bukkit world
 * and chunk events. Chunk loads that arrive before setup are buffered in pendingChunks. A task
 * queued on the initial tick processor later builds the structure for every loaded world and then
 * replays that buffer. After setup, chunk loads and unloads go straight to the structure stored
 * under raytraceWorldKey, world loads create one, and world unloads remove it.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.tick.InitialTickProcessor

import io.fairyproject.bukkit.listener.RegisterAsListener
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreDestroy
import io.fairyproject.log.Log
import io.fairyproject.mc.data.MCMetadata

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

import org.bukkit.Chunk
import org.bukkit.Server
import org.bukkit.World
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.world.ChunkLoadEvent
import org.bukkit.event.world.ChunkUnloadEvent
import org.bukkit.event.world.WorldLoadEvent
import org.bukkit.event.world.WorldUnloadEvent

@InjectableComponent
@RegisterAsListener
class RaytraceChunkListener(
    private val server: Server,
    private val serverAntiXrayChecks: XrayCheckRegistry,
    private val worldObfuscationManager: WorldObfuscationManager,
    private val processor: InitialTickProcessor
) : Listener {

    // Chunks loaded before initialization; replayed once the worlds are set up
    private val pendingChunks: ConcurrentHashMap<WorldChunkCoordinate, Chunk?> = ConcurrentHashMap()

    /**
     * Guards initialized and pendingChunks together, so a chunk event cannot add to the map after
     * the replay has already read it.
     */
    private val lock = ReentrantLock()
    /**
     * Set to true only inside initialize. The world event handlers read it without taking the
     * lock.
     */
    private var initialized = false

    @PostInitialize
    fun postInitialize() {
        // Setup is not done here; it is queued as a task on the initial tick processor.
        this.processor.addTask(5) { this.initialize() }
    }

    @PreDestroy
    fun shutdown() {
        for (world in this.server.worlds) {
            try {
                val storage = MCMetadata.provide(world)
                // Removes the key only when it is present. A failure in one world is logged, and
                // the loop moves on to the next world.
                storage.ifPresent(AntiXrayKeys.raytraceWorldKey) { _ ->
                    storage.remove(AntiXrayKeys.raytraceWorldKey)
                }
            } catch (ex: Throwable) {
                Log.error("Failed to shutdown world ${world.name}!", ex)
            }
        }
    }

    private fun initialize() {
        this.lock.lock()
        try {
            // Set before the worlds are built, so chunk events blocked on the lock call addChunk
            // directly once it is released.
            this.initialized = true
            for (world in this.server.worlds) {
                try {
                    this.initializeWorld(world)
                } catch (ex: Throwable) {
                    Log.error("Failed to initialize world ${world.name}!", ex)
                    ex.printStackTrace()
                }
            }
            // Entries with null values are skipped. A chunk unloaded before setup has already been
            // removed from the map by onChunkUnload.
            for ((key, value) in pendingChunks) {
                if (value != null) {
                    this.addChunk(key.world, value)
                }
            }
            pendingChunks.clear()
        } finally {
            this.lock.unlock()
        }
    }

    private fun addChunk(world: World, chunk: Chunk) {
        // getOrNull makes this do nothing for a world that has no raytrace entry, such as one
        // whose initializeWorld call threw.
        MCMetadata.provide(world)
            .getOrNull(AntiXrayKeys.raytraceWorldKey)
            ?.addChunk(chunk)
    }

    private fun removeChunk(world: World, chunk: Chunk) {
        MCMetadata.provide(world)
            .getOrNull(AntiXrayKeys.raytraceWorldKey)
            ?.removeChunk(chunk)
    }

    /**
     * With MONITOR priority and ignoreCancelled set, only chunk loads that were not cancelled are
     * tracked.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onChunkLoad(event: ChunkLoadEvent) {
        val chunk = event.chunk
        val world = chunk.world
        this.lock.lock()
        try {
            if (this.initialized) {
                this.addChunk(world, chunk)
            } else {
                pendingChunks[WorldChunkCoordinate(world, chunk.x, chunk.z)] = chunk
            }
        } finally {
            this.lock.unlock()
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onChunkUnload(event: ChunkUnloadEvent) {
        val chunk = event.chunk
        val world = chunk.world
        this.lock.lock()
        try {
            if (this.initialized) {
                this.removeChunk(world, chunk)
            } else {
                // Before setup, an unload only drops the buffered load for the same world and
                // chunk coordinates.
                pendingChunks.remove(WorldChunkCoordinate(world, chunk.x, chunk.z))
            }
        } finally {
            this.lock.unlock()
        }
    }

    @EventHandler
    fun onWorldLoad(event: WorldLoadEvent) {
        // Worlds loaded before setup are skipped here, because initialize walks server.worlds when
        // it runs.
        if (!this.initialized) {
            return
        }
        val world = event.world
        this.initializeWorld(world)
    }

    @EventHandler
    fun onWorldUnload(event: WorldUnloadEvent) {
        if (!this.initialized) {
            return
        }
        val world = event.world
        val worldMetadata = MCMetadata.provide(world)
        worldMetadata.remove(AntiXrayKeys.raytraceWorldKey)
    }

    private fun initializeWorld(world: World) {
        // This check only logs a warning; the raytrace world is built either way.
        if (this.serverAntiXrayChecks.matches(world)) {
            Log.warn("World " + world.name + " seems to have Spigot or Paper anti-xray enabled, consider disabling it for better performance.")
        }

        val raytraceData = this.worldObfuscationManager.createRaytraceWorld(world)
        val worldMetadata = MCMetadata.provide(world)
        worldMetadata.put(AntiXrayKeys.raytraceWorldKey, raytraceData)
    }
}
