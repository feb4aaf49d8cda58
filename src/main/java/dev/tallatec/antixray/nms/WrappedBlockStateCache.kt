/*
 * Turns a global block-state id into a packetevents WrappedBlockState, resolving it against the
 * client version matching the server's version, which is computed once when the object first
 * initializes.
 */
package dev.tallatec.antixray.nms

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState

object WrappedBlockStateCache {
    private val clientVersion: ClientVersion = PacketEvents.getAPI().serverManager.version.toClientVersion()

    operator fun get(globalId: Int): WrappedBlockState {
        return WrappedBlockState.getByGlobalId(clientVersion, globalId, false)
    }
}
