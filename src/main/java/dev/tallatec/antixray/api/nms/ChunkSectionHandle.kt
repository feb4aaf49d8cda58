/*
 * Block access for one section, returning a block as a state, a material or an id; ChunkHandle
 * passes coordinates already masked to 0–15.
 */
package dev.tallatec.antixray.api.nms

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

import org.bukkit.Material

interface ChunkSectionHandle {

    val empty: Boolean

    fun getBlockData(x: Int, y: Int, z: Int): WrappedBlockState

    fun getBlockType(x: Int, y: Int, z: Int): Material

    fun getBlockId(x: Int, y: Int, z: Int): Int

}
