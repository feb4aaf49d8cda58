/*
 * Wraps a 1.12 tile entity so callers can read its block coordinates and get its update packet as
 * a raw buffer that starts with the packet id for a chosen client version.
 */
package dev.tallatec.antixray.nms.v1_12_R1

import dev.tallatec.antixray.api.nms.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.server.v1_12_R1.PacketDataSerializer
import net.minecraft.server.v1_12_R1.TileEntity

class TileEntityHandleImpl(
    private val tileEntity: TileEntity
) : TileEntityHandle {

    override val x: Int
        get() = tileEntity.position.x

    override val y: Int
        get() = tileEntity.position.y

    override val z: Int
        get() = tileEntity.position.z

    override fun getUpdatePacket(clientVersion: ClientVersion): ByteBuf? {
        val updatePacket = tileEntity.updatePacket
        var serializer : PacketDataSerializer? = null
        // The result is null when the tile entity has no update packet; otherwise the buffer
        // starts with the id for clientVersion, followed by what the packet's b writes.
        if (updatePacket != null) {
            serializer = PacketDataSerializer(Unpooled.buffer())
            serializer.d(PacketType.Play.Server.BLOCK_ENTITY_DATA.getId(clientVersion))
            updatePacket.b(serializer)
        }
        return serializer
    }
}
