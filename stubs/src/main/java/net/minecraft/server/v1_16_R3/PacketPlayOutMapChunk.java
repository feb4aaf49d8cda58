// Stand-in for NMS PacketPlayOutMapChunk (host: Paper 1.16.5): a chunk data packet of a chunk's sections.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutMapChunk implements Packet<Object> {
    public final Chunk chunk;
    public final int mask;

    public PacketPlayOutMapChunk(Chunk chunk, int mask) {
        this.chunk = chunk;
        this.mask = mask;
    }
}
