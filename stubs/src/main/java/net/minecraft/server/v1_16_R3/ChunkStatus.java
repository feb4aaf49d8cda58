// Stand-in for NMS ChunkStatus (host: Paper 1.16.5): a chunk's generation stage; the host only makes full chunks.
package net.minecraft.server.v1_16_R3;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
