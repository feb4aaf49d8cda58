/*
 * Tile entity at a block position, which ChunkHandle.getTileEntityAt matches on x, y and z.
 */
package dev.tallatec.antixray.api.nms

import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.netty.buffer.ByteBuf

interface TileEntityHandle {

    val x: Int

    val y: Int

    val z: Int

    /**
     * Builds the buffer for the given client version, or returns null.
     */
    fun getUpdatePacket(clientVersion: ClientVersion): ByteBuf?

}
