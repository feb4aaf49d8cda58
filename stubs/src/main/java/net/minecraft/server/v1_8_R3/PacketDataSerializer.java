// Stand-in for NMS 1.8.8's PacketDataSerializer, the packet buffer (a ByteBuf over another) (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf buffer) {
        // Writes move only this duplicate's indices. The server's serializer moves the given
        // buffer's.
        super(buffer);
    }

    /** Writes a VarInt. */
    public PacketDataSerializer b(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }
}
