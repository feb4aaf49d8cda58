/*
 * Turns raw global ids or state strings into packet block states for the server's client version,
 * and maps a state back to its material.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial

fun WrappedBlockState.getMaterial(): XMaterial {
    // Keeps only the text before the first "[", dropping any property list; a name XMaterial
    // cannot match throws IllegalArgumentException.
    val materialName = this.toString().split("[")[0]
    return XMaterial.matchXMaterial(materialName).orElseThrow { IllegalArgumentException("Cannot find material for $materialName") }
}

fun getBlockState(globalId: Int): WrappedBlockState {
    return WrappedBlockState.getByGlobalId(PacketEvents.getAPI().serverManager.version.toClientVersion(), globalId, false)
}

fun getBlockState(string: String): WrappedBlockState {
    return WrappedBlockState.getByString(PacketEvents.getAPI().serverManager.version.toClientVersion(), string, false)
}
