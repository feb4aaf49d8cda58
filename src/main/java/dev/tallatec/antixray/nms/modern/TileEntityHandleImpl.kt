/*
 * Wraps a native block entity, exposing its position and serialising its update packet into a raw
 * buffer for a given client version. The buffer holds a VarInt packet id from packetevents
 * followed by the packet body. The packet's own write method writes the body when available, and
 * PacketCodecEncoder does so otherwise.
 */
package dev.tallatec.antixray.nms.modern

import dev.tallatec.antixray.nms.modern.packet.PacketByteBufFactory
import dev.tallatec.antixray.nms.modern.packet.PacketCodecEncoder
import dev.tallatec.generated.net.minecraft.network.protocol.PacketHandle
import dev.tallatec.generated.net.minecraft.world.level.block.entity.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.netty.buffer.ByteBuf
import net.minecraft.network.protocol.game.PacketPlayOutTileEntityData

class TileEntityHandleImpl(
    private val tileEntityHandle: TileEntityHandle
) : dev.tallatec.antixray.api.nms.TileEntityHandle {
    /**
     * The native update packet is fetched on first use and then reused for every later call and
     * every client version.
     */
    private val updatePacketLazy = lazy { tileEntityHandle.updatePacket }

    override val x: Int
        get() = tileEntityHandle.position_field.x
    override val y: Int
        get() = tileEntityHandle.position_field.y
    override val z: Int
        get() = tileEntityHandle.position_field.z

    private val updatePacket: PacketHandle?
        get() = updatePacketLazy.value

    /**
     * Returns null when the block entity has no update packet, and throws for any packet type
     * other than block entity data. Each call allocates and returns a new buffer.
     */
    override fun getUpdatePacket(version: ClientVersion): ByteBuf? {
        return this.updatePacket?.let {
            val packet = PacketByteBufFactory.INSTANCE.create()
            when (it.raw) {
                is  PacketPlayOutTileEntityData -> {

                    writeVarInt(PacketType.Play.Server.BLOCK_ENTITY_DATA.getId(version), packet)

                    if (PacketHandle.T.write.isAvailable) {
                        PacketHandle.T.write.invoke(it.raw, packet)
                    } else {
                        PacketCodecEncoder.encode(it.raw, packet)
                    }
                }
                else -> throw IllegalArgumentException("Unknown packet type")
            }
            return@let packet
        }
    }

    /**
     * Writes a VarInt: seven low bits per byte, with the high bit set while more bits remain. For
     * example, 300 becomes 0xAC 0x02. Because ushr shifts in zeros, a negative value ends after
     * five bytes.
     */
    private fun writeVarInt(value: Int, byteBuf: ByteBuf) {
        var v = value
        while ((v and -0x80) != 0) {
            byteBuf.writeByte((v and 0x7F) or 0x80)
            v = v ushr 7
        }
        byteBuf.writeByte(v)
    }
}
