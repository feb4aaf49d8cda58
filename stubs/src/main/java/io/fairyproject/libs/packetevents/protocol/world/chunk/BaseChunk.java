// Stand-in for packetevents' BaseChunk: one 16x16x16 chunk section of a chunk packet (global block-state ids).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;

public interface BaseChunk {

    /**
     * True when the section holds no block but air.
     */
    boolean isEmpty();

    int getBlockId(int x, int y, int z);

    void set(int x, int y, int z, int globalId);

    default void set(int x, int y, int z, WrappedBlockState state) {
        set(x, y, z, state.getGlobalId());
    }
}
