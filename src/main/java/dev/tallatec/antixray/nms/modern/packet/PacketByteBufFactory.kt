/*
 * Chooses a packet buffer factory once, by probing for RegistryFriendlyByteBuf, so callers can use
 * INSTANCE.create() for fresh buffers.
 */
package dev.tallatec.antixray.nms.modern.packet

import dev.tallatec.antixray.nms.modern.packet.impl.LegacyPacketByteBufFactory
import dev.tallatec.antixray.nms.modern.packet.impl.ModernPacketByteBufFactory
import io.netty.buffer.ByteBuf

interface PacketByteBufFactory {

    companion object {
        val INSTANCE: PacketByteBufFactory = try {
            Class.forName("net.minecraft.network.RegistryFriendlyByteBuf")
            ModernPacketByteBufFactory()
        } catch (e: ClassNotFoundException) {
            LegacyPacketByteBufFactory()
        }
    }

    fun create() : ByteBuf
}
