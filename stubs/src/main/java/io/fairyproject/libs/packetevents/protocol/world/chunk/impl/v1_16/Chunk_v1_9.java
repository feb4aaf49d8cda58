// Stand-in for packetevents' Chunk_v1_9 (1.9-1.17 section of global block-state ids; what the 1.16.5 host sends).
package io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_16;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.chunk.palette.DataPalette;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;

public class Chunk_v1_9 implements BaseChunk {

    private int blockCount;
    private final DataPalette dataPalette;

    /**
     * An all-air section.
     */
    public Chunk_v1_9() {
        this(0, DataPalette.createForChunk());
    }

    /**
     * @param blockCount the number of non-air blocks in the palette
     */
    public Chunk_v1_9(int blockCount, DataPalette dataPalette) {
        this.blockCount = blockCount;
        this.dataPalette = dataPalette;
    }

    public WrappedBlockState get(int x, int y, int z) {
        return WrappedBlockState.getByGlobalId(getBlockId(x, y, z));
    }

    @Override
    public int getBlockId(int x, int y, int z) {
        return dataPalette.get(x, y, z);
    }

    @Override
    public synchronized void set(int x, int y, int z, int globalId) {
        int old = dataPalette.set(x, y, z, globalId);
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
