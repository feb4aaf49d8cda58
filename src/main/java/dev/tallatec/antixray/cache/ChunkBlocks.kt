/*
 * Reads a block state from four packet chunk formats, mapping legacy numeric ids through
 * WrappedBlockStateCache, and indexes boolean flag arrays 16 entries per row.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.nms.WrappedBlockStateCache

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk
import io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_16.Chunk_v1_9
import io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_7.Chunk_v1_7
import io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_8.Chunk_v1_8
import io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v_1_18.Chunk_v1_18
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

fun BaseChunk.getBlockState(x: Int, y: Int, z: Int): WrappedBlockState {
    // 1.7 chunks put extended bits above bit 12 of the base id; 1.9-format chunks return their
    // state directly; any other chunk type throws.
    val index = when (this) {
        is Chunk_v1_7 -> (this.blocks[x, y, z] or (this.extendedBlocks[x, y, z] shl 12))
        // block id 51 is mapped to 0
        is Chunk_v1_8 -> this.blocks[x, y, z].let { if (it shr 4 == 51) 0 else it }
        is Chunk_v1_9 -> return this[x, y, z]
        is Chunk_v1_18 -> this.chunkData[x, y, z]
        else -> throw UnsupportedOperationException("Unsupported chunk version ${this::class.java.name}")
    }
    return WrappedBlockStateCache[index]
}

/**
 * x must stay in 0..15 so rows do not overlap, e.g. x=3, y=2 gives index 35.
 */
fun blockIndex(x: Int, y: Int) = x + y * 16

fun BooleanArray.isFlagged(x: Int, y: Int) = this[blockIndex(x, y)]
