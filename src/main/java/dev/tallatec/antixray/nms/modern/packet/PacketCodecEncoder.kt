/*
 * Encodes a packet into a buffer using the stream codec held in one of the packet's own fields,
 * and caches one codec handle per packet class.
 */
package dev.tallatec.antixray.nms.modern.packet

import dev.tallatec.generated.net.minecraft.network.codec.StreamCodecHandle
import io.netty.buffer.ByteBuf
import java.util.concurrent.ConcurrentHashMap

object PacketCodecEncoder {

    private val streamCodecCache = ConcurrentHashMap<Class<*>, StreamCodecHandle>()

    fun encode(packet: Any, buf: ByteBuf) {
        // The codec is taken from the first packet of each class that arrives, and later packets
        // of that class reuse it.
        streamCodecCache.computeIfAbsent(packet.javaClass) {
            // Only fields declared on the class itself are scanned, not inherited ones.
            packet.javaClass.declaredFields.forEach {
                if (it.type == StreamCodecHandle.T.type) {
                    it.isAccessible = true
                    return@computeIfAbsent StreamCodecHandle.createHandle(it.get(packet))
                }
            }
            // Because this throws inside computeIfAbsent, nothing is cached, so the next packet of
            // the class scans again.
            throw IllegalArgumentException("StreamCodec not found in ${packet.javaClass}.")
        }.encode(buf, packet)
    }

}
