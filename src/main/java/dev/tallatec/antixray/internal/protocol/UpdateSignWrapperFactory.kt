/*
 * Defers building an update sign wrapper for one captured send event until invoked.
 */
package dev.tallatec.antixray.internal.protocol

import dev.tallatec.antixray.internal.wrapper.WrapperPlayServerUpdateSign
import io.fairyproject.libs.packetevents.event.PacketSendEvent

internal class UpdateSignWrapperFactory(private val event: PacketSendEvent) : () -> WrapperPlayServerUpdateSign {

    override fun invoke(): WrapperPlayServerUpdateSign {
        // Each call creates a separate wrapper from that same event.
        return WrapperPlayServerUpdateSign(event)
    }

}
