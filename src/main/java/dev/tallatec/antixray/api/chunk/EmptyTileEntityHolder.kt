/*
 * A TileEntityHolder that always reads as empty and ignores anything assigned to it.
 */
package dev.tallatec.antixray.api.chunk

import io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity

class EmptyTileEntityHolder : TileEntityHolder {

    override var array: Array<TileEntity>
        get() = arrayOf()
        set(value) {
        }

}
