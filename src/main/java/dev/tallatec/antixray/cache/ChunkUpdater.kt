/*
 * Collects block updates from any thread, then on processQueue resends them to one player, grouped
 * by 16-block-tall chunk section. add only enqueues. processQueue drains the queue through
 * handleUpdate and addBlock into chunkBatches, then flushes each section as a single block change
 * or as one or more multi-block changes, followed by any tile entity update packets. chunkBatches
 * is a plain map filled and emptied only inside processQueue or clear, while the queue itself is
 * concurrent.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.extension.chunkCoords
import dev.tallatec.antixray.api.nms.TileEntityHandle
import dev.tallatec.antixray.api.util.LongHash
import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.packetevents.util.Vector3i
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockChange
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerMultiBlockChange
import io.fairyproject.mc.MCPlayer
import io.fairyproject.mc.util.BlockPosition
import io.netty.channel.Channel
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.bukkit.entity.Player

class ChunkUpdater(
    private val player: Player,
    private val raytracePlayer: RaytracePlayer
) {

    /**
     * Throws at construction if no MCPlayer exists for this player, since the result of from is
     * asserted non-null.
     */
    private val mcPlayer: MCPlayer = MCPlayer.from(player)!!
    /**
     * Taken from the server version, not the player's client, and passed to every tile entity
     * update packet.
     */
    private val clientVersion = PacketEvents.getAPI().serverManager.version.toClientVersion()

    /**
     * Keyed by LongHash of chunk x, section y and chunk z, and each list holds changes in arrival
     * order.
     */
    private val chunkBatches = Long2ObjectOpenHashMap<MutableList<BlockChange>>()

    private val queue = ConcurrentLinkedQueue<BlockUpdate>()

    /**
     * Re-read on every access and throws if the player has no packet queue.
     */
    private val packetSender get() = player.packetQueue()!!
    private val channel: Channel get() = mcPlayer.channel

    fun processQueue() {
        while (true) {
            val update = queue.poll()

            // The queue is drained fully before anything is sent, so several updates to one
            // section end up in one packet.
            if (update == null) {
                if (chunkBatches.isEmpty())
                    return

                for ((packedPos, updates) in chunkBatches) {
                    when {
                        updates.size == 1 -> sendBlockChange(updates[0])
                        // For example, 130 changes are sent as sublists 0–64, 64–128 and 128–130,
                        // which makes three packets.
                        updates.size >= 64 -> {
                            // Send large sections in batches of at most 64 blocks
                            for (i in 0 until updates.size step 64) {
                                val batch = updates.subList(i, (i + 64).coerceAtMost(updates.size))
                                sendMultiBlockChange(
                                    LongHash.getX(packedPos),
                                    LongHash.getY(packedPos),
                                    LongHash.getZ(packedPos),
                                    batch
                                )
                            }
                        }
                        else -> {
                            sendMultiBlockChange(
                                LongHash.getX(packedPos),
                                LongHash.getY(packedPos),
                                LongHash.getZ(packedPos),
                                updates,
                            )
                        }
                    }
                }

                // Cleared after sending so the next call starts with no leftover batches.
                chunkBatches.clear()
                return
            } else {
                this.handleUpdate(update)
            }
        }
    }

    private fun handleUpdate(update: BlockUpdate) {
        val pos = update.block.blockPosition
        val chunk = update.block.chunk

        val chunkCoords = pos.chunkCoords
        // Updates for chunks not loaded in the player's current world are dropped, not kept for
        // later.
        if (!this.player.world.isChunkLoaded(chunkCoords.x, chunkCoords.z))
            return

        var tileEntity: TileEntityHandle? = null
        // A block with a tile entity is sent with the update's own state plus the tile entity from
        // the chunk, and any other block gets its replacement.
        val blockState = if (update.hasTileEntity()) {
            tileEntity = chunk.chunkHandle.getTileEntityAt(pos.x, pos.y, pos.z)
            update.blockState
        } else {
            update.block.replacement
        }

        addBlock(chunkCoords, pos, blockState, tileEntity)
    }

    private fun addBlock(xz: CoordXZ, pos: BlockPosition, state: WrappedBlockState, tileEntity: TileEntityHandle?) {
        // Arithmetic shift floors, so y=70 gives section 4 and y=-5 gives section -1.
        val chunkY = pos.y shr 4
        val chunkKey = LongHash.toLong(xz.x, chunkY, xz.z)

        chunkBatches.getOrPut(chunkKey) { mutableListOf() }
            .add(if (tileEntity != null) TileEntityChange(pos, state, tileEntity) else StandardBlockChange(pos, state))
    }

    private fun sendBlockChange(block: BlockChange) {
        packetSender.sendPacket(
            WrapperPlayServerBlockChange(
                Vector3i(block.blockPosition.x, block.blockPosition.y, block.blockPosition.z),
                block.blockData.globalId
            )
        )
        // Sent after the block change, so the tile entity data follows its block, and a null
        // packet is skipped.
        block.tileEntity?.let {
            val packet = it.getUpdatePacket(clientVersion)
            if (packet != null) {
                packetSender.sendPacket(packet)
            }
        }
    }

    private fun sendMultiBlockChange(chunkX: Int, chunkY: Int, chunkZ: Int, blocks: List<BlockChange>) {
        val encodedBlocks = blocks.map { block ->
            val pos = block.blockPosition
            WrapperPlayServerMultiBlockChange.EncodedBlock(
                block.blockData,
                pos.x and 15,
                pos.y,
                pos.z and 15
            )
        }.toTypedArray()

        packetSender.sendPacket(
            WrapperPlayServerMultiBlockChange(
                Vector3i(chunkX, chunkY, chunkZ),
                true,
                encodedBlocks
            )
        )

        blocks.forEach { block ->
            block.tileEntity?.let {
                val packet = it.getUpdatePacket(clientVersion)
                if (packet != null) {
                    packetSender.sendPacket(packet)
                }
            }
        }
    }

    /**
     * Discards both pending updates and grouped changes without sending any of them.
     */
    fun clear() {
        chunkBatches.clear()
        queue.clear()
    }

    /**
     * Only enqueues, and nothing is sent until processQueue runs.
     */
    fun add(update: BlockUpdate) {
        queue.add(update)
    }

}
