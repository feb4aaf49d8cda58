/*
 * Intercepts a player's outgoing play packets for chunk data, bulk chunk data, chunk unloads,
 * respawns and block-entity updates, and feeds chunk state into each player's raytrace tracker.
 * When the world tracker is visible to the player, chunk packets are cancelled and handed to it as
 * holders, which the tracker sends itself; the holder is released afterwards. A per-player packet
 * queue, stored in player meta storage, holds deferred work while not ready. Incoming window
 * confirmation or pong packets carrying the queue's pending id confirm it. Queues exist from login
 * (or the post-initialize task for players already online) until quit or shutdown.
 */
package dev.tallatec.antixray.internal.protocol

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import dev.tallatec.antixray.cache.AntiXrayExecutor
import dev.tallatec.antixray.cache.BulkChunkDataPacket
import dev.tallatec.antixray.cache.ChunkDataHolder
import dev.tallatec.antixray.cache.ChunkUnloadTask
import dev.tallatec.antixray.cache.PlayerPacketQueue
import dev.tallatec.antixray.cache.TileEntityTask
import dev.tallatec.antixray.cache.getRaytraceWorld
import dev.tallatec.antixray.cache.isWorldEnabled
import dev.tallatec.antixray.cache.metaStorage
import dev.tallatec.antixray.cache.packetQueue
import dev.tallatec.antixray.cache.raytracePlayer
import dev.tallatec.antixray.internal.wrapper.WrapperPlayServerChunkDataBulk
import dev.tallatec.antixray.internal.wrapper.WrapperPlayServerUpdateSign

import io.fairyproject.bukkit.listener.RegisterAsListener
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreDestroy
import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.event.PacketListenerAbstract
import io.fairyproject.libs.packetevents.event.PacketReceiveEvent
import io.fairyproject.libs.packetevents.event.PacketSendEvent
import io.fairyproject.libs.packetevents.protocol.ConnectionState
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.packettype.PacketTypeCommon
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.fairyproject.libs.packetevents.wrapper.play.client.WrapperPlayClientPong
import io.fairyproject.libs.packetevents.wrapper.play.client.WrapperPlayClientWindowConfirmation
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockEntityData
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerUnloadChunk
import io.fairyproject.mc.util.BlockPosition
import io.netty.channel.Channel

import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerLoginEvent
import org.bukkit.event.player.PlayerQuitEvent

/**
 * Acts both as a packet listener for outgoing and incoming packets and as a Bukkit listener for
 * login and quit, with the executor and tick processor supplied by constructor injection.
 */
@InjectableComponent
@RegisterAsListener
class ChunkPacketListener(
    private val executor: AntiXrayExecutor,
    private val initialTickProcessor: InitialTickProcessor
) : PacketListenerAbstract(), Listener {
    // Whether the server has a dedicated unload chunk packet instead of empty full chunks
    private val unloadChunkPacket: Boolean by lazy(UnloadChunkSupportCheck)

    /**
     * Returns null whenever no queue is stored, for example before the post-initialize task has
     * run or after quit; every caller then skips queueing and handles the packet directly.
     */
    private fun getPacketQueue(player: Player): PlayerPacketQueue? {
        return player.metaStorage().getOrNull(AntiXrayKeys.packetQueueKey)
    }

    @PostInitialize
    fun onPostInitialize() {
        // Packet listener registration and queue creation for players already online run together
        // in one deferred task, so those players get a queue at the same point that packets start
        // being intercepted.
        this.initialTickProcessor.addTask(15) {
            PacketEvents.getAPI().eventManager.registerListener(this)
            Bukkit.getOnlinePlayers().forEach { player ->
                player.metaStorage().put(AntiXrayKeys.packetQueueKey, PlayerPacketQueue(player))
            }
        }
    }

    @PreDestroy
    fun onPreDestroy() {
        // The listener is removed before queues are cleared, so no handler touches a queue while
        // it is being torn down.
        PacketEvents.getAPI().eventManager.unregisterListener(this)
        Bukkit.getOnlinePlayers().forEach { player ->
            player.metaStorage().ifPresent(AntiXrayKeys.packetQueueKey) {
                it.clear()
                player.metaStorage().remove(AntiXrayKeys.packetQueueKey)
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    fun onPlayerLogin(event: PlayerLoginEvent) {
        val player = event.player
        // A queue already attached, for example by the post-initialize task, is kept rather than
        // replaced; LOWEST priority makes this run before other handlers of the event.
        if (player.packetQueue() != null) {
            return
        }
        player.metaStorage().put(AntiXrayKeys.packetQueueKey, PlayerPacketQueue(player))
    }

    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        val player = event.player
        player.metaStorage().remove(AntiXrayKeys.packetQueueKey)
    }

    override fun onPacketReceive(event: PacketReceiveEvent) {
        // Packets outside the PLAY state are ignored in both directions.
        if (event.user.encoderState != ConnectionState.PLAY) {
            return
        }
        when (event.packetType) {
            PacketType.Play.Client.WINDOW_CONFIRMATION -> handleWindowConfirmation(event)
            PacketType.Play.Client.PONG -> handlePong(event)
        }
    }

    override fun onPacketSend(event: PacketSendEvent) {
        if (event.user.encoderState != ConnectionState.PLAY) {
            return
        }
        when (event.packetType) {
            PacketType.Play.Server.CHUNK_DATA -> handleChunkData(event)
            PacketType.Play.Server.MAP_CHUNK_BULK -> handleChunkBulkData(event)
            PacketType.Play.Server.RESPAWN -> handleRespawn(event)
            PacketType.Play.Server.UNLOAD_CHUNK -> handleUnloadChunk(event)
            PacketType.Play.Server.BLOCK_ENTITY_DATA -> handleTileEntity<WrapperPlayServerBlockEntityData>(
                event,
                BlockEntityDataWrapperFactory(event),
                BlockEntityDataPositionMapper
            )
            PacketType.Play.Server.UPDATE_SIGN -> handleTileEntity<WrapperPlayServerUpdateSign>(
                event,
                UpdateSignWrapperFactory(event),
                UpdateSignPositionMapper
            )
            else -> {
                // Every other outgoing play packet gives the queue a chance to flush, so deferred
                // work drains as normal traffic flows.
                val player = event.getPlayer<Player>() ?: return
                val packetQueue = getPacketQueue(player) ?: return
                packetQueue.sendQueued()
            }
        }
    }

    private fun canSendImmediate(packetType: PacketTypeCommon) = when (packetType) {
        PacketType.Play.Server.KEEP_ALIVE,
        PacketType.Play.Server.CHAT_MESSAGE,
        PacketType.Play.Server.SYSTEM_CHAT_MESSAGE,
        PacketType.Play.Server.TAB_COMPLETE,
        PacketType.Play.Server.TITLE,
        PacketType.Play.Server.SET_TITLE_TEXT,
        PacketType.Play.Server.SET_TITLE_SUBTITLE,
        PacketType.Play.Server.SET_TITLE_TIMES,
        PacketType.Play.Server.ACTION_BAR,
        PacketType.Play.Server.CLEAR_TITLES,
        PacketType.Play.Server.SOUND_EFFECT,
        PacketType.Play.Server.NAMED_SOUND_EFFECT,
        PacketType.Play.Server.ENTITY_SOUND_EFFECT,
        PacketType.Play.Server.STOP_SOUND,
        PacketType.Play.Server.PARTICLE,
        PacketType.Play.Server.BOSS_BAR -> true
        else -> false
    }

    private fun handleWindowConfirmation(event: PacketReceiveEvent) {
        val player = event.getPlayer<Player>() ?: return
        val queue = getPacketQueue(player) ?: return
        val confirmation = WrapperPlayClientWindowConfirmation(event)
        // Only confirmations for window 0 whose action id matches the queue's pending id count;
        // any other confirmation is left alone.
        if (confirmation.windowId == 0 && confirmation.actionId == queue.pendingActionId()) {
            queue.confirmAction()
        }
    }

    private fun handlePong(event: PacketReceiveEvent) {
        val player = event.getPlayer<Player>() ?: return
        val queue = getPacketQueue(player) ?: return
        val pong = WrapperPlayClientPong(event)
        // The pending id is converted with toInt to match the pong id before comparing.
        if (pong.id == queue.pendingActionId().toInt()) {
            queue.confirmAction()
        }
    }

    private fun handleRespawn(event: PacketSendEvent) {
        val player = event.getPlayer<Player>() ?: return
        // Raytrace state for the player is reset on respawn, since the player may now be in a
        // different world or position.
        player.raytracePlayer()?.reset()
    }

    /**
     * getPacket builds the wrapper only after the player, raytracer and world checks pass; getPos
     * pulls the block position out of whichever wrapper type is used.
     */
    private fun <T : PacketWrapper<*>> handleTileEntity(event: PacketSendEvent, getPacket: () -> T, getPos: (T) -> BlockPosition) {
        val player = event.getPlayer<Player>() ?: return
        // The channel is captured so deferred packets can be written straight to it later.
        val channel = event.channel as Channel
        val playerRaytracer = player.raytracePlayer() ?: return
        val world = player.world
        if (!world.isWorldEnabled()) {
            return
        }
        val wrapper = getPacket()
        val queue = getPacketQueue(player)
        // While the queue is not ready, the original packet is cancelled and a task holding the
        // already-built wrapper is queued. It is re-sent later only if the block turns out
        // visible.
        if (queue != null && !queue.isReady()) {
            queue.enqueue(TileEntityTask {
                handleTileEntityPostQueue(player, channel, wrapper, getPos(wrapper))
            })
            event.isCancelled = true
            return
        }
        val traceBlock = playerRaytracer.getTraceBlockUnsafe(getPos(wrapper))
        // A null trace block means nothing is known about that position and the packet passes;
        // only a known hidden block cancels it.
        if (traceBlock != null && !traceBlock.visible) {
            event.isCancelled = true
        }
    }

    private fun handleTileEntityPostQueue(
        player: Player,
        channel: Channel,
        packet: PacketWrapper<*>,
        blockPos: BlockPosition,
    ) {
        val rayTracePlayer = player.raytracePlayer() ?: return
        val traceBlock = rayTracePlayer.getTraceBlockUnsafe(blockPos)
        if (traceBlock == null || traceBlock.visible) {
            // Sending silently keeps this listener from intercepting the packet again and queueing
            // it a second time.
            PacketEvents.getAPI().protocolManager.sendPacketSilently(channel, packet)
        }
    }

    private fun handleUnloadChunk(event: PacketSendEvent) {
        val player = event.getPlayer<Player>() ?: return
        val rayTracePlayer = player.raytracePlayer() ?: return
        // The version is read before the chunk is marked unloaded; the queued task and the
        // executor task both carry it so stale unloads can be recognised.
        val version = rayTracePlayer.chunkVersion()
        val chunk = WrapperPlayServerUnloadChunk(event)
        // Chunk tracking is updated even in disabled worlds, since this happens before the world
        // check.
        player.raytracePlayer()?.updateChunk(chunk.chunkX, chunk.chunkZ, false)
        val world = player.world
        if (!world.isWorldEnabled()) {
            return
        }
        val queue = getPacketQueue(player)
        if (queue != null && !queue.isReady()) {
            queue.enqueue(ChunkUnloadTask(chunk, rayTracePlayer, version))
            event.isCancelled = true
            return
        }
        // The unload packet itself still goes out; only the raytracer's chunk data is dropped, off
        // the packet thread. If the version differs from the captured one by then, the unload is
        // skipped.
        executor.execute {
            val x = chunk.chunkX
            val z = chunk.chunkZ
            if (rayTracePlayer.chunkVersion() != version) {
                return@execute
            }
            rayTracePlayer.unloadChunk(x, z)
        }
    }

    private fun handleChunkBulkData(event: PacketSendEvent) {
        val player = event.getPlayer<Player>() ?: return
        val world = player.world
        if (!world.isWorldEnabled()) {
            return
        }
        val bulkPacket = WrapperPlayServerChunkDataBulk(event)
        val playerRaytracer = player.raytracePlayer() ?: return
        val worldTracker = player.world.getRaytraceWorld()
        // Every column in the bulk packet is marked loaded before the visibility check, so
        // tracking stays correct even when the packet passes unchanged.
        for (i in bulkPacket.x.indices) {
            playerRaytracer.updateChunk(bulkPacket.x[i], bulkPacket.z[i], true)
        }
        if (!worldTracker.isVisibleTo(player)) {
            return
        }
        // Height in 16-block sections: a 384-block world gives 24, a 256-block world gives 16.
        val height = event.user.totalWorldHeight shr 4
        val holder = BulkChunkDataPacket(height, bulkPacket)
        // The original is cancelled and the holder is enqueued before the tracker starts sending,
        // which keeps its place in the player's queue.
        event.isCancelled = true
        val queue = getPacketQueue(player)
        if (queue != null) {
            queue.enqueue(holder)
        }
        // On completion, even with an exception, which is only printed, the holder is released and
        // the queue is flushed.
        worldTracker.sendChunk(player, holder).whenComplete { _, throwable ->
            throwable?.printStackTrace()
            holder.release()
            queue?.sendQueued()
        }
    }

    private fun handleChunkData(event: PacketSendEvent) {
        val player = event.getPlayer<Player>() ?: return
        val world = player.world
        if (!world.isWorldEnabled()) {
            return
        }
        val playerRaytracer = player.raytracePlayer() ?: return
        val wrapper = WrapperPlayServerChunkData(event)

        val worldTracker = player.world.getRaytraceWorld()
        // Without an unload packet, a full chunk whose sections are all null or empty stands for
        // an unload. Example: a column of only null sections gives unload = true, so the chunk is
        // marked not loaded below.
        val unload = if (!unloadChunkPacket && wrapper.column.isFullChunk) {
            wrapper.column.chunks.all { it == null || it.isEmpty }
        } else {
            false
        }
        playerRaytracer.updateChunk(wrapper.column.x, wrapper.column.z, !unload)
        if (!worldTracker.isVisibleTo(player)) {
            return
        }

        val x = wrapper.column.x
        val z = wrapper.column.z
        val height = event.user.totalWorldHeight shr 4
        event.isCancelled = true
        val holder = ChunkDataHolder(height, wrapper)
        val queue = getPacketQueue(player)
        if (queue != null) {
            queue.enqueue(holder)
        }
        // For an unload no chunk is sent through the tracker; it is told to unload the column, and
        // the holder is released and the queue flushed right away.
        if (unload) {
            worldTracker.unloadChunk(player, x, z)
            holder.release()
            queue?.sendQueued()
            return
        }
        // Same completion path as the bulk case: print any error, release the holder, then flush
        // the queue.
        worldTracker.sendChunk(player, holder).whenComplete { _, throwable ->
            throwable?.printStackTrace()
            holder.release()
            queue?.sendQueued()
        }
    }
}
