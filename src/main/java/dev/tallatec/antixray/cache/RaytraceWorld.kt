package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy
import dev.tallatec.antixray.config.AntiXrayConfig
import dev.tallatec.antixray.config.AntiXrayConfigService
import dev.tallatec.antixray.nms.Native

import io.fairyproject.container.Containers
import io.fairyproject.mc.MCWorld
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.util.BlockPosition

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Player

/**
 * The anti-xray state of one world: its chunk cache, its config, its obfuscation strategies in
 * provider order, and the changed blocks waiting for a re-check. Called from the main thread, netty
 * threads, the plug-in's executor and the global scheduler.
 */
class RaytraceWorld(
    val world: World,
    private val chunkCache: IDirectChunkCache,
    config: AntiXrayConfig,
    strategies: List<ObfuscateStrategy>
) {

    /**
     * Volatile because refresh swaps the config from one thread while netty threads, the executor
     * and the scheduler read it.
     */
    @Volatile
    var config: AntiXrayConfig = config
        private set

    /**
     * Swapped whole by refresh; readers iterate whichever list they saw, so a reload never alters
     * a list mid-loop.
     */
    @Volatile
    private var strategies: List<ObfuscateStrategy> = strategies

    /**
     * Declared before blockCache: createBlockCache reads it while the object is still being built.
     */
    val mcWorld: MCWorld = MCWorld.from(world)

    // The strategies run here, on obfuscateThreads threads; idle threads end after 30 seconds.
    private val executor = Math.max(config.obfuscateThreads, 1).let { threads ->
        ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, LinkedBlockingQueue()) { task ->
            Thread(task, "AntiXray Obfuscator ${world.name}").apply { isDaemon = true }
        }.apply { allowCoreThreadTimeOut(true) }
    }

    /**
     * Replaced whole by refresh; volatile so flush and the block events reach the cache now in
     * place.
     */
    @Volatile
    private var blockCache = createBlockCache()

    // Around a changed position, a fake ore is replaced by the real block for every player who sees
    // it, and a hidden block not traced yet is traced for every player who holds its chunk.
    private fun createBlockCache() = BlockCache(CacheSettings(config.updateRadius, config.maxBlockUpdatesPerTick) { _, positions ->
        positions.forEach { pos ->
            if (strategies.count { it.shouldNotifyBlockUpdate(pos) } > 0) Native.updateBlock(world, pos.x, pos.y, pos.z)
            // A position whose chunk is not in the cache gets no tracing; the fake-ore update
            // above still ran.
            val chunk = chunkCache[pos.x shr 4, pos.z shr 4] ?: return@forEach
            // A position already traced for a viewer keeps its trace; only the viewers still
            // missing it get one.
            if (isHidden(chunk, pos)) chunk.view.viewers.forEach { it.getTraceBlock(pos) ?: it.addTraceBlock(chunk, pos) }
        }
    }, mcWorld)

    // One of the configured blocks to hide, within the configured heights
    private fun isHidden(chunk: DirectChunk, pos: BlockPosition): Boolean =
        pos.y in config.minBlockHeight..config.maxBlockHeight &&
                chunk.getBlockIdAt(pos.x and 15, pos.y, pos.z and 15).let { id -> config.obfuscatedBlockMaterials.any { id in it.globalIds } }

    /**
     * Every strategy hears of the load, in provider order.
     */
    fun addChunk(chunk: Chunk) = strategies.forEach { it.onGlobalChunkLoaded(chunk) }

    fun removeChunk(chunk: Chunk) = strategies.forEach { it.onGlobalChunkUnloaded(chunk) }

    /**
     * The world's tick: re-checks the blocks around the positions queued since the last one.
     */
    fun flush() = blockCache.process()

    /**
     * Takes up the world's config and its strategies again after an edit; positions still queued
     * are dropped.
     */
    fun refresh() {
        // Set before createBlockCache below, which reads updateRadius and maxBlockUpdatesPerTick
        // from it.
        config = Containers.get(AntiXrayConfigService::class.java).getConfig(world)
        strategies = Containers.get(WorldObfuscationManager::class.java).createStrategies(world)
        // Built after both fields are set, so its callback and limits follow the new config.
        blockCache = createBlockCache()
        // Only the new strategies are told of the reload; the old list is just dropped.
        strategies.forEach { it.onReload() }
    }

    /**
     * Read from the current config, so a refresh can switch the world off or on.
     */
    fun isRunning(): Boolean = config.enabled

    /**
     * Whether chunks of this world are obfuscated for the player: not for bypassing players.
     */
    fun isVisibleTo(player: Player): Boolean =
        isRunning() && !MCMetadata.provide(player).getOrDefault(AntiXrayKeys.antiXrayBypass, false)

    /**
     * Obfuscates every column of the holder once its 3x3 region of chunks is loaded; the caller
     * releases the holder when this completes.
     */
    fun sendChunk(player: Player, holder: AbstractChunkSender): CompletableFuture<Void> =
        CompletableFuture.allOf(*holder.createChunks().map { data ->
            // In CachedChunkRegion order, (z + 1) + (x + 1) * 3
            val futures = ArrayList<CompletableFuture<DirectChunk>>(9)
            // true asks for urgent loads; x outer and z inner give the index formula above.
            for (x in -1..1) for (z in -1..1) futures.add(chunkCache.getOrLoadAsync(data.coords.x + x, data.coords.z + z, true))
            // If any of the nine loads fails, allOf fails too and neither step runs for that
            // column.
            CompletableFuture.allOf(*futures.toTypedArray())
                .thenApply(ChunkRegionCollector(futures))
                .thenCompose(ChunkObfuscationStep(data, this, player))
                .toCompletableFuture()
        }.toTypedArray())

    /**
     * A pre-1.9 unload (an empty full chunk): the player's raytracer drops the column.
     */
    fun unloadChunk(player: Player, x: Int, z: Int) {
        // A player without a raytracer, bypassing or not set up yet, is skipped.
        player.raytracePlayer()?.unloadChunk(x, z)
    }

    // The player now holds this chunk, so changes in it reach the player's raytracer.
    fun applyRegion(player: Player, chunk: DirectChunk) {
        // No raytracer means no viewer is added, so that player gets no re-checks from this chunk.
        player.raytracePlayer()?.let { chunk.view.addViewer(it) }
    }

    /**
     * Tasks run on this world's daemon threads, so queued work never keeps the JVM alive.
     */
    fun executorFor(): Executor = executor

    fun strategies(): Iterable<ObfuscateStrategy> = strategies

    fun currentWorld(): World = world

    // The start delay of the raytrace tasks in this world
    fun getDelay(): Long = config.raytraceDelay

    /**
     * A placed block is traced for every player holding its chunk when tracePlacedBlock is on;
     * the client already got its real state, so it starts visible.
     */
    fun onBlockPlace(block: Block) {
        if (config.tracePlacedBlock) {
            val position = block.toBlockPosition()
            // Only a cached chunk has viewers; a placed block in an uncached chunk is not traced.
            chunkCache[block.x shr 4, block.z shr 4]?.let { chunk -> chunk.view.viewers.forEach { it.addTraceBlock(chunk, position).visible = true } }
        }
        // Strategies hear of the place whether or not tracePlacedBlock is on.
        strategies.forEach { it.onBlockPlace(block) }
    }

    /**
     * A block became air (break, burn, explosion) or was clicked: the blocks around it are
     * re-checked on the next tick.
     */
    fun onBlockBroken(position: BlockPosition) = blockCache.add(position)

    /**
     * Every break, click and interact ends in the same queueing as onBlockBroken.
     */
    fun onBlockBreak(block: Block) = onBlockBroken(block.toBlockPosition())

    fun onBlockLeftClick(position: BlockPosition) = onBlockBroken(position)

    fun onBlockInteract(position: BlockPosition) = onBlockLeftClick(position)

    /**
     * A block changed: every strategy hears of it (XrayObfuscator marks a fake ore there for
     * rebuilding), and the blocks around it are re-checked on the next tick.
     */
    fun onBlockChange(position: BlockPosition) {
        // The answers are ignored here; only the strategies' own reaction to the call counts.
        strategies.forEach { it.shouldNotifyBlockUpdate(position) }
        blockCache.add(position)
    }

    /**
     * Same path as onBlockChange, so strategies are told as well as the position queued.
     */
    fun markBlockDirty(position: BlockPosition) = onBlockChange(position)

    fun queueBlock(block: Block) = onBlockChange(block.toBlockPosition())

    /**
     * Sends the real block to every player who sees it.
     */
    fun sendBlock(block: Block) = Native.updateBlock(world, block.x, block.y, block.z)
}
