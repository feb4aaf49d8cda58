package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.DirectionalVector
import dev.tallatec.antixray.api.IRaytracePlayer
import dev.tallatec.antixray.api.Vision
import dev.tallatec.antixray.api.block.RaytraceBlock
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkCache
import dev.tallatec.antixray.api.data.DirectDataProvider
import dev.tallatec.antixray.api.data.IMaterialDataHandler
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.config.AntiXrayConfig
import dev.tallatec.antixray.config.GlobalAntiXrayConfig
import dev.tallatec.antixray.nms.Native
import dev.tallatec.antixray.tasks.RaytraceChunk
import dev.tallatec.concurrentutil.SeqLock
import dev.tallatec.concurrentutil.SeqLockFactory
import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.container.Containers
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.mc.util.BlockPosition
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.util.Vector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * One player's raytrace state: the trace blocks of the chunks the client holds, with this player
 * registered as a viewer of those chunks. process() runs on the player's tick, trace() on a
 * raytrace worker; chunk updates come from netty threads and the executor.
 */
class RaytracePlayer(
    override val player: Player,
    @Volatile private var world: RaytraceWorld,
    private val materialDataHandler: IMaterialDataHandler,
    @Volatile private var cache: IDirectChunkCache
) : IRaytracePlayer {

    // One lock for all of this player's raytrace chunks
    private val lock: SeqLock = SeqLockFactory.createVoliatileSeqLock()

    // Trace blocks per chunk key, and the columns the client holds
    private val raytraceChunks = ConcurrentHashMap<Long, RaytraceChunk>()
    /**
     * A key removed here may stay in raytraceChunks until trace or unloadChunk drops it.
     */
    private val loadedChunks = ConcurrentHashMap<Long, CoordXZ>()

    // Bumped by every chunk load (not by unloads), so a deferred unload can tell it is stale
    private val version = AtomicInteger()
    private val tasks = ConcurrentLinkedQueue<Runnable>()
    private val chunkUpdater = ChunkUpdater(player, this)
    @Volatile
    private var visionChecker = VisionChecker(world.config)
    /**
     * Only trace() reads or writes it, so it is not volatile.
     */
    private var rateTicks = 0
    private val globalConfig = Containers.get(GlobalAntiXrayConfig::class.java)

    val config: AntiXrayConfig
        get() = this.world.config

    val chunks: Iterable<CoordXZ>
        get() = this.loadedChunks.values

    @Volatile
    override var vision: Vision = this.createVision()
        private set

    @Volatile
    override var ticks: Int = 0

    @Volatile
    override var lastMovedTicks: Int = 0

    fun stampedLock(): SeqLock = this.lock

    fun raytraceWorld(): RaytraceWorld? = this.world

    // Rebinds to the world state and chunk cache of the player's current world; the columns of
    // the old world were already dropped by reset() at the respawn
    fun setup(world: RaytraceWorld, cache: IDirectChunkCache) {
        this.world = world
        this.cache = cache
        this.visionChecker = VisionChecker(world.config)
    }

    /**
     * Main thread: reads the camera views off the player and sends the queued block changes.
     */
    fun process() {
        val last = this.vision.origin.position
        this.vision = this.createVision()
        // lastMovedTicks counts trace passes (ticks), not server ticks.
        if (this.vision.origin.position != last) {
            this.lastMovedTicks = this.ticks
        }
        this.chunkUpdater.processQueue()
    }

    /**
     * Worker thread, every raytraceRate ticks: checks every trace block of the loaded columns and
     * queues a block change for each one whose visibility changed.
     */
    fun trace() {
        // Queued tasks run on every call, including calls that skip tracing below.
        while (true) {
            (this.tasks.poll() ?: break).run()
        }
        // With raytraceRate 3, two of every three calls return here; the third resets the counter
        // and traces.
        if (++this.rateTicks < this.config.raytraceRate) {
            return
        }
        this.rateTicks = 0
        this.ticks++

        val vision = this.vision
        val trustedRange = this.config.trustedRange.toDouble()
        // Taken once, as setup() may swap them while this pass runs
        val visionChecker = this.visionChecker
        val filter = RaytraceBlockFilter(visionChecker)
        filter.vision = vision
        visionChecker.trace(this.player, DirectDataProvider(this.cache, this.materialDataHandler))
        try {
            for (chunk in this.raytraceChunks.values) {
                // A column the client dropped is not traced any more
                if (!this.loadedChunks.containsKey(chunk.hash)) {
                    // remove(key, chunk) drops only this instance, so a chunk registered again
                    // under the same key keeps its viewer.
                    if (this.raytraceChunks.remove(chunk.hash, chunk)) chunk.chunk.view.removeViewer(this)
                    continue
                }
                for (block in chunk.blockArray()) {
                    // Squared range against squared distance avoids a square root; a range of 8
                    // compares with 64.
                    this.traceBlock(chunk, block, filter, vision.origin.position, trustedRange * trustedRange)
                }
            }
        } finally {
            visionChecker.cleanup()
        }
    }

    private fun traceBlock(
        chunk: RaytraceChunk,
        block: RaytraceBlock,
        filter: RaytraceBlockFilter,
        eye: Vector,
        trustedRangeSq: Double
    ) {
        val position = block.blockPosition
        // pendingRemoval is set by queueRemoveBlock on other threads; the block is removed here,
        // on the trace thread.
        if (block.pendingRemoval) {
            chunk.removeBlock(position)
            return
        }
        // A block first checked within the trusted range (after a join, teleport or world change
        // sent its chunk) is shown and not traced any more
        val dx = eye.x - (position.x + 0.5)
        // Distances go to the block's centre, hence the 0.5.
        val dy = eye.y - (position.y + 0.5)
        val dz = eye.z - (position.z + 0.5)
        val trusted = !block.initialized && dx * dx + dy * dy + dz * dz <= trustedRangeSq
        // Marked after the first check, so the trusted shortcut applies only on the first pass.
        block.initialized = true
        val visible = trusted || block.checkVisibility(this.ticks, filter)
        // An unchanged visibility sends nothing.
        if (visible == block.visible) {
            return
        }
        // A block changed since it was registered (mined, replaced) reached the client with the
        // server's block change, so it is not traced any more
        if (block.chunk.getBlockDataAt(position.x, position.y, position.z).globalId != block.original.globalId) {
            chunk.removeBlock(position)
            return
        }
        block.visible = visible
        // A revealed block gets its real state (and tile entity), a hidden one its replacement
        this.chunkUpdater.add(BlockUpdate(block, if (visible) block.original else block.replacement, visible))
        // A revealed block stops being traced when trusted or when revealStopRaytracing is set;
        // hidden blocks keep being traced.
        if (visible && (trusted || this.config.revealStopRaytracing)) {
            chunk.removeBlock(position)
        }
    }

    // The eye, and the third-person cameras behind and in front of the head when supported
    private fun createVision(): Vision {
        val eye = this.player.eyeLocation
        var front: DirectionalVector? = null
        var back: DirectionalVector? = null
        if (globalConfig.supportThirdPerson && Native.isZoomSupported()) {
            back = DirectionalVector(Native.zoom(eye, globalConfig.thirdPersonMaxZoom), eye.direction)
            // Yaw turned by 180 and pitch negated face the opposite way, for the camera in front
            // of the head.
            val reversed = Location(eye.world, eye.x, eye.y, eye.z, eye.yaw + 180.0f, -eye.pitch)
            front = DirectionalVector(Native.zoom(reversed, globalConfig.thirdPersonMaxZoom), reversed.direction)
        }
        return Vision(this.player, eye.world, DirectionalVector(eye.toVector(), eye.direction), front, back)
    }

    override fun addTraceBlock(chunk: DirectChunk, blockPosition: BlockPosition): RaytraceBlock {
        // The configured replacement for that height (highest key not above y), or stone
        val material = this.config.replacementBlocks.filterKeys { it <= blockPosition.y }
            .maxByOrNull { it.key }?.value ?: XMaterial.STONE
        return this.addTraceBlock(chunk, blockPosition, this.materialDataHandler.decode(material))
    }

    override fun addTraceBlock(
        chunk: DirectChunk,
        blockPosition: BlockPosition,
        replacement: WrappedBlockState
    ): RaytraceBlock {
        val original = chunk.getBlockDataAt(blockPosition.x, blockPosition.y, blockPosition.z)
        // The state read now is the original; traceBlock compares it with the live block to detect
        // changes.
        return this.chunkOf(chunk).setBlock(chunk, blockPosition, original, replacement)
    }

    private fun chunkOf(chunk: DirectChunk): RaytraceChunk {
        val raytraceChunk = this.raytraceChunks.computeIfAbsent(chunk.chunkKey) {
            RaytraceChunk(this, chunk.x, chunk.z, chunk)
        }
        // Adds the viewer on every call, not only when the entry is created, so addViewer must
        // accept repeats.
        chunk.view.addViewer(this)
        return raytraceChunk
    }

    override fun getTraceBlock(blockPosition: BlockPosition): RaytraceBlock? {
        // Block coordinates shift to chunk coordinates, e.g. x 17 gives 1 and x -1 gives -1.
        return this.raytraceChunks[LongHash.toLong(blockPosition.x shr 4, blockPosition.z shr 4)]
            ?.getBlockOptimistic(blockPosition)
    }

    override fun getTraceBlockUnsafe(blockPosition: BlockPosition): RaytraceBlock? {
        return this.raytraceChunks[LongHash.toLong(blockPosition.x shr 4, blockPosition.z shr 4)]
            ?.getBlock(blockPosition)
    }

    override fun queueRemoveBlock(blockPosition: BlockPosition) {
        this.getTraceBlock(blockPosition)?.pendingRemoval = true
    }

    override fun removeTraceBlock(chunk: DirectChunk, blockPosition: BlockPosition) {
        this.raytraceChunks[chunk.chunkKey]?.removeBlock(blockPosition)
    }

    override fun clear() {
        // ConcurrentHashMap key iteration tolerates removal while iterating.
        for (key in this.raytraceChunks.keys) {
            this.dropChunk(key)
        }
    }

    // Runs the work on the next trace pass, on the raytrace worker
    override fun execute(command: Runnable) {
        this.tasks.add(command)
    }

    fun chunkVersion(): Int = this.version.get()

    fun updateChunk(x: Int, z: Int, loaded: Boolean) {
        val key = LongHash.toLong(x, z)
        if (!loaded) {
            this.loadedChunks.remove(key)
            return
        }
        // Bumped before the column is marked loaded.
        this.version.incrementAndGet()
        this.loadedChunks[key] = CoordXZ(x, z)
        // A (re)sent column starts empty: its obfuscation registers the trace blocks again
        this.dropChunk(key)
        // Re-registers the player as a viewer only when the chunk is already cached here.
        this.cache[x, z]?.let { this.chunkOf(it) }
    }

    fun unloadChunk(x: Int, z: Int) {
        val key = LongHash.toLong(x, z)
        // A column loaded again since the unload was queued is kept.
        if (!this.loadedChunks.containsKey(key)) {
            this.dropChunk(key)
        }
    }

    private fun dropChunk(key: Long) {
        // Removes the viewer only when an entry existed.
        this.raytraceChunks.remove(key)?.chunk?.view?.removeViewer(this)
    }

    // Forgets every column and trace block (respawn, world change)
    fun reset() {
        // Columns are forgotten first, so a trace pass running meanwhile also drops the chunks it
        // meets.
        this.loadedChunks.clear()
        this.clear()
    }

    fun unregister() {
        this.reset()
    }
}
