/*
 * Keeps one direct chunk cache per world, stored in the world's metadata under a single key that
 * every handler shares. After post-initialisation, a task handed to the tick processor sets the
 * initialized flag and builds a cache for each world already loaded. Separately, a global task
 * repeating every tick calls tick() on each world's cache. World and chunk events create, drop,
 * load or unload cache entries only once that flag is set. On destroy, ticking stops and each
 * cache is reset and removed.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import dev.tallatec.antixray.config.AntiXrayConfigService

import io.fairyproject.bukkit.listener.RegisterAsListener
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreDestroy
import io.fairyproject.data.MetaKey
import io.fairyproject.log.Log
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.scheduler.ScheduledTask

import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.event.Cancellable
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.world.ChunkLoadEvent
import org.bukkit.event.world.ChunkUnloadEvent
import org.bukkit.event.world.WorldLoadEvent
import org.bukkit.event.world.WorldUnloadEvent

@InjectableComponent
@RegisterAsListener
class DirectChunkManager(
    private val configService: AntiXrayConfigService,
    private val loaderFactory: AsyncChunkLoaderFactory,
    private val tickProcessor: InitialTickProcessor
) : IDirectChunkManager, Listener {

    /**
     * Metadata key for each world's cache; get, getOrCreateCache, tick and every event handler
     * look it up, so they all share the same instance per world.
     */
    private val cacheKey = MetaKey.create("antixray:direct-chunk-cache", IDirectChunkCache::class.java)
    /**
     * Set only inside the tick-processor task; until then the event handlers ignore worlds and
     * chunks, because startup caches are built in that task.
     */
    private var initialized = false
    private lateinit var tickTask: ScheduledTask<*>

    @PostInitialize
    fun onPostInitialize() {
        this.tickProcessor.addTask(4) {
            initialized = true
            Bukkit.getWorlds().forEach { world ->
                val cache = this.createCache(world)
                MCMetadata.provide(world).put(this.cacheKey, cache)
            }
        }
        // Queued async loads start only when their cache ticks, on the global thread the native
        // chunk loads need.
        this.tickTask = MCSchedulers.getGlobalScheduler().scheduleAtFixedRate(this::tick, 1, 1)
    }

    private fun tick() {
        Bukkit.getWorlds().forEach { world -> MCMetadata.provide(world).ifPresent(this.cacheKey) { it.tick() } }
    }

    @PreDestroy
    fun onPreDestroy() {
        // Ticking is cancelled before the caches are reset, so the scheduled tick no longer
        // reaches them during teardown.
        this.tickTask.close()
        Bukkit.getWorlds().forEach { world ->
            val storage = MCMetadata.provide(world)
            storage.ifPresent(this.cacheKey) { cache ->
                cache.reset()
                storage.remove(this.cacheKey)
            }
        }
    }

    /**
     * Returns the stored cache or builds and stores one without a warning. This is a lookup
     * followed by a put, not a single computeIfAbsent as in get().
     */
    fun getOrCreateCache(world: World): IDirectChunkCache {
        var cache = MCMetadata.provide(world).getOrNull(this.cacheKey)
        if (cache == null) {
            cache = this.createCache(world)
            MCMetadata.provide(world).put(this.cacheKey, cache)
        }

        return cache
    }

    /**
     * Builds the loader from the world's config, picks an implementation, then seeds the cache
     * with every chunk already loaded, because onChunkLoad only reports chunks loaded afterwards.
     */
    private fun createCache(world: World): IDirectChunkCache {
        val config = this.configService.getConfig(world)
        val loader = this.loaderFactory.create(world, config)

        // Java 17+ gets the modern implementation; anything else or an unparsable version falls back to legacy
        val version = System.getProperty("java.specification.version")
        val cache = try {
            // For example, "17" or "21" gives ModernChunkCache, "11" gives LegacyChunkCache, and
            // "1.8" throws NumberFormatException and also ends in LegacyChunkCache.
            if (version.toInt() >= 17) {
                ModernChunkCache(world, loader)
            } else {
                LegacyChunkCache(world, loader)
            }
        } catch (ignored: NumberFormatException) {
            LegacyChunkCache(world, loader)
        }

        world.loadedChunks
            .forEach { chunk -> cache.load(chunk.x, chunk.z) }

        return cache
    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onWorldLoad(event: WorldLoadEvent) {
        if (!initialized) {
            return
        }

        // Worlds loaded after startup get a fresh cache here, already seeded with their loaded
        // chunks.
        val cache = this.createCache(event.world)
        MCMetadata.provide(event.world).put(this.cacheKey, cache)
    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onWorldUnload(event: WorldUnloadEvent) {
        if (!initialized) {
            return
        }

        MCMetadata.provide(event.world)
            .remove(this.cacheKey)
    }

    /**
     * MONITOR priority runs after the other listeners, so the chunk is recorded once their
     * handling of the load is done.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    fun onChunkLoad(event: ChunkLoadEvent) {
        if (!initialized) {
            return
        }

        val chunk = event.chunk
        MCMetadata.provide(chunk.world)
            .ifPresent(this.cacheKey) { it.load(chunk.x, chunk.z) }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    fun onChunkUnload(event: ChunkUnloadEvent) {
        if (!initialized) {
            return
        }

        // A cancelled unload leaves the chunk loaded, so the cache keeps its entry.
        if (event is Cancellable && event.isCancelled) {
            return
        }

        val chunk = event.chunk
        MCMetadata.provide(chunk.world)
            .ifPresent(this.cacheKey) { it.unload(chunk.x, chunk.z) }
    }

    /**
     * Returns the stored cache; if there is none, createUninitializedCache logs a warning and
     * builds and stores one through createCache.
     */
    override fun get(world: World): IDirectChunkCache {
        return MCMetadata.provide(world)
            .computeIfAbsent(this.cacheKey) { this.createUninitializedCache(world) }
    }

    private fun createUninitializedCache(world: World): IDirectChunkCache {
        Log.warn("Creating DirectChunkCache for world " + world.name + " without initialization.")
        return this.createCache(world)
    }

}
