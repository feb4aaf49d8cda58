/*
 * Caches one raytrace block with its packet block state and whether it counts as visible.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.block.RaytraceBlock

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

data class RaytraceBlockEntry(
    val block: RaytraceBlock,
    val state: WrappedBlockState,
    val visible: Boolean
)
