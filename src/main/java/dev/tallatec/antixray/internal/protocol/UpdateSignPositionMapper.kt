/*
 * Converts the block position of an update sign packet wrapper into a BlockPosition by copying x,
 * y and z.
 */
package dev.tallatec.antixray.internal.protocol

import dev.tallatec.antixray.internal.wrapper.WrapperPlayServerUpdateSign
import io.fairyproject.mc.util.BlockPosition

internal object UpdateSignPositionMapper : (WrapperPlayServerUpdateSign) -> BlockPosition {

    override fun invoke(sign: WrapperPlayServerUpdateSign): BlockPosition {
        // A new BlockPosition is created on each call, copied component by component.
        return BlockPosition(
            sign.blockPosition.x,
            sign.blockPosition.y,
            sign.blockPosition.z
        )
    }

}
