/*
 * Value-compared record pairing a DirectChunk with integer x, y, z coordinates.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk

data class ExposedBlock(
    val directChunk: DirectChunk,
    val x: Int,
    val y: Int,
    val z: Int
)
