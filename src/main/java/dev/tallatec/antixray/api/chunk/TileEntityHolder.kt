/*
 * A mutable holder for a chunk's tile entity array.
 */
package dev.tallatec.antixray.api.chunk

import io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity

interface TileEntityHolder {

    var array: Array<TileEntity>

}
