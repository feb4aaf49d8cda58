// Stand-in for packetevents' Chunk_v1_8 (1.8 section of id << 4 | meta values; compile-level, no 1.8 host).
package io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_8;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.chunk.ShortArray3d;

public class Chunk_v1_8 implements BaseChunk {

    private final ShortArray3d blocks = new ShortArray3d();

    public ShortArray3d getBlocks() {
        return blocks;
    }

    @Override
    public int getBlockId(int x, int y, int z) {
        return blocks.get(x, y, z);
    }

    @Override
    public void set(int x, int y, int z, int globalId) {
        blocks.set(x, y, z, globalId);
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < 4096; i++) {
            if (blocks.get(i & 15, i >> 8, (i >> 4) & 15) != 0) {
                return false;
            }
        }
        return true;
    }
}
