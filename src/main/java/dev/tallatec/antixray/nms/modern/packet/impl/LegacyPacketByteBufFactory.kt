/*
 * Wraps a fresh unpooled heap buffer in PacketDataSerializer, for servers where
 * RegistryFriendlyByteBuf does not exist.
 */
package dev.tallatec.antixray.nms.modern.packet.impl

import dev.tallatec.antixray.nms.modern.packet.PacketByteBufFactory
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.network.PacketDataSerializer

class LegacyPacketByteBufFactory : PacketByteBufFactory {
    override fun create(): ByteBuf = PacketDataSerializer(Unpooled.buffer())
}
