package dev.tallatec.antixray.internal.wrapper

import io.fairyproject.libs.packetevents.event.PacketSendEvent
import io.fairyproject.libs.packetevents.util.Vector3i
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper

/**
 * The pre-1.9 UPDATE_SIGN packet: a sign's position and its four lines.
 */
class WrapperPlayServerUpdateSign(event: PacketSendEvent) : PacketWrapper<WrapperPlayServerUpdateSign>(event) {

    // No initialisers: copy sets them while the super constructor reads the event.
    lateinit var blockPosition: Vector3i
    lateinit var textLines: Array<String>

    /**
     * Shares the source's position and line array; editing the lines changes both wrappers.
     */
    override fun copy(wrapper: WrapperPlayServerUpdateSign) {
        this.blockPosition = wrapper.blockPosition
        this.textLines = wrapper.textLines
    }
}
