/*
 * Extension helpers on Bukkit Chunk that turn its chunk x/z into a CoordXZ or a LongHash long key,
 * and read a block by BlockPosition.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash

import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.mc.util.BlockPosition

import org.bukkit.Chunk
import org.bukkit.block.Block

fun Chunk.toCoordXZ() : CoordXZ{
    return CoordXZ(this.x, this.z)
}

fun Chunk.toLongHash() : Long {
    return LongHash.toLong(this.x, this.z)
}

/**
 * Bukkit's Chunk.getBlock takes chunk-relative x and z, so position must already be relative to
 * this chunk.
 */
fun Chunk.getBlockAt(position: BlockPosition) : Block {
    return this.getBlock(position.x, position.y, position.z)
}
