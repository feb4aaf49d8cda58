package dev.tallatec.antixray.internal.wrapper

import io.fairyproject.libs.packetevents.event.PacketSendEvent
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper

/**
 * The 1.8 MAP_CHUNK_BULK packet: several columns, column i at (x[i], z[i]) with the sections
 * chunks[i].
 */
class WrapperPlayServerChunkDataBulk : PacketWrapper<WrapperPlayServerChunkDataBulk> {

    // No initialisers: copy sets them while the super constructor reads the event.
    lateinit var x: IntArray
    lateinit var z: IntArray
    /**
     * chunks[i] belongs to column i; the three arrays stay the same length.
     */
    lateinit var chunks: Array<Array<BaseChunk>>

    constructor(event: PacketSendEvent) : super(event)

    /**
     * A new wrapper for sending again: type fixed to MAP_CHUNK_BULK, contents taken from the
     * source.
     */
    constructor(wrapper: WrapperPlayServerChunkDataBulk) : super(PacketType.Play.Server.MAP_CHUNK_BULK) {
        copy(wrapper)
    }

    override fun copy(wrapper: WrapperPlayServerChunkDataBulk) {
        // The arrays are shared, not copied: editing them in one wrapper changes the other.
        this.x = wrapper.x
        this.z = wrapper.z
        this.chunks = wrapper.chunks
    }
}
