/*
 * Wraps a server block entity so the plugin can read its position and get its update packet as raw
 * bytes for a client version.
 */
package dev.tallatec.antixray.nms.v1_16_R3

import dev.tallatec.antixray.api.nms.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.server.v1_16_R3.PacketDataSerializer
import net.minecraft.server.v1_16_R3.TileEntity

class TileEntityHandleImpl(private val blockEntity: TileEntity) : TileEntityHandle {
    override val x: Int
        get() = this.blockEntity.position.x
    override val y: Int
        get() = this.blockEntity.position.y
    override val z: Int
        get() = this.blockEntity.position.z

    /**
     * Returns null when the block entity has no update packet. Otherwise d() gets the
     * block-entity-data packet id for that version, and then b() writes the packet into the same
     * unpooled buffer. That buffer is returned as the ByteBuf.
     */
    override fun getUpdatePacket(version: ClientVersion): ByteBuf? {
        val nmsPacket = this.blockEntity.updatePacket ?: return null
        val packetDataSerializer = PacketDataSerializer(Unpooled.buffer())
        packetDataSerializer.d(PacketType.Play.Server.BLOCK_ENTITY_DATA.getId(version))
        nmsPacket.b(packetDataSerializer)
        return packetDataSerializer
    }

}
