/*
 * Adapts a bulk chunk data packet to the chunk sender base class. Its columns become ChunkData
 * with no tile entities, built once on first use, and createWrapper makes a new wrapper from the
 * held packet.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import dev.tallatec.antixray.api.chunk.EmptyTileEntityHolder
import dev.tallatec.antixray.internal.wrapper.WrapperPlayServerChunkDataBulk
import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper

class BulkChunkDataPacket(
    worldHeight : Int,
    private val packet : WrapperPlayServerChunkDataBulk
) : AbstractChunkSender(worldHeight) {

    // Chunk columns of the bulk packet, paired with their coordinates by index
    private val chunksLazy : Lazy<List<ChunkData>> = lazy {
        // The x and z arrays must be at least as long as chunks, or indexing throws. asList wraps
        // the sections array without copying it.
        this.packet.chunks.mapIndexed { i, sections ->
            ChunkData(
                CoordXZ(
                    this.packet.x[i],
                    this.packet.z[i]
                ),
                sections.asList(),
                EmptyTileEntityHolder()
            )
        }
    }

    /**
     * The list is built on the first call, and later calls return that same list.
     */
    override fun createChunks() : List<ChunkData> = this.chunksLazy.value

    /**
     * Each call builds a new wrapper from the held packet instead of returning the held one.
     */
    override fun createWrapper(): PacketWrapper<*> {
        return WrapperPlayServerChunkDataBulk(this.packet)
    }

}
