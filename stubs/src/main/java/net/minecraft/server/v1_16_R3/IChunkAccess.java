// Stand-in for NMS IChunkAccess (host: Paper 1.16.5): a chunk at any status.
package net.minecraft.server.v1_16_R3;

public interface IChunkAccess {
    ChunkCoordIntPair getPos();
}
