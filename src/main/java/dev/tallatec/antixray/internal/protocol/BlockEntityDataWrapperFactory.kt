/*
 * Delays building a block entity data wrapper for one captured send event until the factory is
 * invoked.
 */
package dev.tallatec.antixray.internal.protocol

import io.fairyproject.libs.packetevents.event.PacketSendEvent
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockEntityData

internal class BlockEntityDataWrapperFactory(private val event: PacketSendEvent) : () -> WrapperPlayServerBlockEntityData {

    override fun invoke(): WrapperPlayServerBlockEntityData {
        // Each invocation builds a new wrapper from the same event, so callers wanting a single
        // instance should invoke once.
        return WrapperPlayServerBlockEntityData(event)
    }

}
