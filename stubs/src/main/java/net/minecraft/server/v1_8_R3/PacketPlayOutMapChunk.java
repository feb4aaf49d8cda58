// Stand-in for NMS 1.8.8's PacketPlayOutMapChunk, the chunk data packet (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutMapChunk implements Packet<Object> {
    private final Chunk chunk;

    public PacketPlayOutMapChunk(Chunk chunk, boolean full, int mask) {
        this.chunk = chunk;
    }

    @Override
    public void b(PacketDataSerializer serializer) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
