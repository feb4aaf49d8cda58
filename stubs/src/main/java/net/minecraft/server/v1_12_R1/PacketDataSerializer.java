// Stand-in for NMS 1.12.2's PacketDataSerializer, the packet buffer (a ByteBuf over another) (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf buffer) {
        super(buffer);
    }

    /** Writes a VarInt. */
    public PacketDataSerializer d(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }
}
