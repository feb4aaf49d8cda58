// Stand-in for NMS 1.12.2's PacketPlayOutMapChunk, the chunk data packet (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutMapChunk implements Packet<Object> {
    private final Chunk chunk;

    /**
     * The mask is ignored in this stub; the real packet writes only the sections whose bits it
     * sets.
     */
    public PacketPlayOutMapChunk(Chunk chunk, int mask) {
        this.chunk = chunk;
    }

    @Override
    public void b(PacketDataSerializer serializer) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
