/*
 * Turns the position carried by a block entity data packet wrapper into a BlockPosition by copying
 * its x, y and z.
 */
package dev.tallatec.antixray.internal.protocol

import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockEntityData
import io.fairyproject.mc.util.BlockPosition

internal object BlockEntityDataPositionMapper : (WrapperPlayServerBlockEntityData) -> BlockPosition {

    override fun invoke(data: WrapperPlayServerBlockEntityData): BlockPosition {
        // Builds a new BlockPosition on every call, so the wrapper's own position object is not
        // kept.
        return BlockPosition(
            data.position.x,
            data.position.y,
            data.position.z
        )
    }

}
