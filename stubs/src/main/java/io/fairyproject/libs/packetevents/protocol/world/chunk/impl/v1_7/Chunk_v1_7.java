// Stand-in for packetevents' Chunk_v1_7 (1.7 section: byte ids plus the "add" nibble; compile-level, no 1.7 host).
package io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_7;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.chunk.ByteArray3d;
import io.fairyproject.libs.packetevents.protocol.world.chunk.NibbleArray3d;

public class Chunk_v1_7 implements BaseChunk {

    private final ByteArray3d blocks = new ByteArray3d();
    private final NibbleArray3d extendedBlocks = new NibbleArray3d();

    public ByteArray3d getBlocks() {
        return blocks;
    }

    public NibbleArray3d getExtendedBlocks() {
        return extendedBlocks;
    }

    @Override
    public int getBlockId(int x, int y, int z) {
        return blocks.get(x, y, z) | extendedBlocks.get(x, y, z) << 8;
    }

    @Override
    public void set(int x, int y, int z, int globalId) {
        blocks.set(x, y, z, globalId & 0xFF);
        extendedBlocks.set(x, y, z, globalId >> 8);
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < 4096; i++) {
            if (getBlockId(i & 15, i >> 8, (i >> 4) & 15) != 0) {
                return false;
            }
        }
        return true;
    }
}
