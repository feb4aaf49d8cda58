// Stand-in for packetevents' Chunk_v1_18 (1.18+ section; compile-level, no 1.18 host).
package io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v_1_18;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.chunk.palette.DataPalette;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;

public class Chunk_v1_18 implements BaseChunk {

    private int blockCount;
    private final DataPalette chunkData;

    public Chunk_v1_18(int blockCount, DataPalette chunkData) {
        this.blockCount = blockCount;
        this.chunkData = chunkData;
    }

    public DataPalette getChunkData() {
        return chunkData;
    }

    @Override
    public int getBlockId(int x, int y, int z) {
        return chunkData.get(x, y, z);
    }

    @Override
    public synchronized void set(int x, int y, int z, int globalId) {
        int old = chunkData.set(x, y, z, globalId);
        boolean wasAir = WrappedBlockState.getByGlobalId(old).getType().isAir();
        boolean isAir = WrappedBlockState.getByGlobalId(globalId).getType().isAir();
        if (wasAir && !isAir) {
            blockCount++;
        } else if (!wasAir && isAir) {
            blockCount--;
        }
    }

    @Override
    public synchronized boolean isEmpty() {
        return blockCount == 0;
    }
}
