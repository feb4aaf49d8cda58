/*
 * Wraps a server chunk data packet so its column can be worked on as a single ChunkData and then
 * re-sent. The tile entity array starts as the packet's own and can be replaced through the array
 * property. createWrapper builds a fresh packet from the original column and whatever array is
 * current.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import dev.tallatec.antixray.api.chunk.TileEntityHolder

import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData

class ChunkDataHolder(
    height: Int,
    private val wrapper: WrapperPlayServerChunkData
) : AbstractChunkSender(height), TileEntityHolder {
    /**
     * Built on first access and then reused, so every createChunks call returns the same
     * one-element list, whose ChunkData refers back to this holder.
     */
    private val chunkList: List<ChunkData> by lazy {
        listOf(ChunkData(CoordXZ(wrapper.column.x, wrapper.column.z), wrapper.column.chunks.asList(), this))
    }

    private var tileEntities: Array<TileEntity> = wrapper.getColumn().tileEntities

    override fun createChunks() = chunkList

    /**
     * The array is read at call time, so tile entities set through the setter before this call end
     * up in the new packet.
     */
    override fun createWrapper(): PacketWrapper<*> = WrapperPlayServerChunkData(ColumnEntities.withEntities(wrapper.column!!, array)).also {
        // Cloned when present so the new packet does not share light data with the original; null
        // stays null.
        it.lightData = wrapper.getLightData()?.clone()
        it.isIgnoreOldData = wrapper.isIgnoreOldData
    }

    override var array: Array<TileEntity>
        get() = this.tileEntities
        set(entities) {
            this.tileEntities = entities
        }
}
