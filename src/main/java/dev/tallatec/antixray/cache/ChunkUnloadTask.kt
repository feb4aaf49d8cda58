package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerUnloadChunk
import io.netty.channel.Channel

/**
 * An unload packet held back behind earlier queued chunks. On its turn it is written silently and
 * the raytracer drops the column, unless a later chunk update changed the chunk version meanwhile.
 */
class ChunkUnloadTask(
    private val packet: WrapperPlayServerUnloadChunk,
    private val raytracePlayer: RaytracePlayer,
    private val chunkVersion: Any?
) : PacketTask() {

    override fun send(channel: Channel) {
        // The packet is written even when the versions differ. In that case only the raytracer's
        // drop is skipped.
        PacketEvents.getAPI().protocolManager.writePacketSilently(channel, packet)
        // The version captured when the task was queued is compared with equals. Null matches
        // null.
        if (raytracePlayer.chunkVersion() == chunkVersion) {
            raytracePlayer.unloadChunk(packet.chunkX, packet.chunkZ)
        }
    }
}
