// Stand-in for NMS PacketDataSerializer (host: Paper 1.16.5): a ByteBuf over another with the protocol's writes.
package net.minecraft.server.v1_16_R3;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import java.nio.ByteOrder;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends SwappedByteBuf {
    // netty's public delegating ByteBuf is SwappedByteBuf; wrapping the little-endian view swaps twice, so every
    // call reaches the given buffer unchanged (big-endian, as the protocol writes).
    public PacketDataSerializer(ByteBuf buffer) {
        super(buffer.order(ByteOrder.LITTLE_ENDIAN));
    }

    /** Writes a VarInt. */
    public PacketDataSerializer d(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }
}
