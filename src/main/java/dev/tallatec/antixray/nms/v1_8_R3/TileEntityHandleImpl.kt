/*
 * Wraps a server tile entity, exposing its block coordinates and its update packet serialized into
 * a new buffer. The buffer starts with the packet id chosen for the client's protocol version,
 * followed by the packet's own body.
 */
package dev.tallatec.antixray.nms.v1_8_R3

import dev.tallatec.antixray.api.nms.TileEntityHandle

import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled

import net.minecraft.server.v1_8_R3.Packet
import net.minecraft.server.v1_8_R3.PacketDataSerializer
import net.minecraft.server.v1_8_R3.PacketPlayOutTileEntityData
import net.minecraft.server.v1_8_R3.PacketPlayOutUpdateSign
import net.minecraft.server.v1_8_R3.TileEntity

class TileEntityHandleImpl(
    private val tileEntity: TileEntity
) : TileEntityHandle {
    override val x: Int
        get() = this.tileEntity.position.x
    override val y: Int
        get() = this.tileEntity.position.y
    override val z: Int
        get() = this.tileEntity.position.z

    /**
     * Returns null when the tile entity has no update packet. Sign updates and tile entity data
     * are the only packet types accepted, and any other type throws IllegalArgumentException. The
     * caller receives the unpooled buffer.
     */
    override fun getUpdatePacket(clientVersion: ClientVersion): ByteBuf? {
        val packet: Packet<*> = this.tileEntity.updatePacket ?: return null
        val buf = PacketDataSerializer(Unpooled.buffer())

        when (packet) {
            is PacketPlayOutUpdateSign -> {
                val id: Int = PacketType.Play.Server.UPDATE_SIGN.getId(clientVersion)
                buf.b(id)
            }

            is PacketPlayOutTileEntityData -> {
                val id: Int = PacketType.Play.Server.BLOCK_ENTITY_DATA.getId(clientVersion)
                buf.b(id)
            }

            else -> throw IllegalArgumentException("Unknown packet type: " + packet.javaClass.simpleName)
        }

        // Writes the body after the id, so a reader sees the id first.
        packet.b(buf)
        return buf
    }
}
