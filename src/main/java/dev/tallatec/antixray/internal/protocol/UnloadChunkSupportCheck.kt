/*
 * Reports whether the running server's protocol version defines an unload chunk packet.
 */
package dev.tallatec.antixray.internal.protocol

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType

internal object UnloadChunkSupportCheck : () -> Boolean {

    override fun invoke(): Boolean {
        val version = PacketEvents.getAPI().serverManager.version.toClientVersion()
        // An id of -1 is treated as the packet being absent in that version.
        return PacketType.Play.Server.UNLOAD_CHUNK.getId(version) != -1
    }

}
