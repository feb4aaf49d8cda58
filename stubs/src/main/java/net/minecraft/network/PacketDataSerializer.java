// Stand-in for the modern (Mojang-named) PacketDataSerializer, a ByteBuf over another (compile-only; left out of the host jar).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf buffer) {
        super(buffer);
    }
}
