/*
 * Extension helpers for block coordinates: neighbour offsets, chunk and in-chunk coordinates
 * derived with bit operations, and conversions to Position and from Location.
 */
package dev.tallatec.antixray.api.extension

import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.mc.util.BlockPosition
import io.fairyproject.mc.util.Position
import org.bukkit.Location

operator fun BlockPosition.get(dx: Int, dy: Int, dz: Int): BlockPosition = BlockPosition(x + dx, y + dy, z + dz)

/**
 * An arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1, not the 0 that
 * division would give.
 */
val BlockPosition.chunkX: Int get() = x shr 4
val BlockPosition.chunkZ: Int get() = z shr 4

val BlockPosition.chunkCoords: CoordXZ get() = CoordXZ(x shr 4, z shr 4)
val BlockPosition.inChunkCoords: BlockPosition
    get() {
        // Masking with 15 keeps the low four bits, so x = -1 becomes 15, which is consistent with
        // chunkX putting it in chunk -1.
        return BlockPosition(
                x and 15,
                y,
                z and 15
        )
    }

fun BlockPosition.getWest(): BlockPosition = get(-1, 0, 0)

fun BlockPosition.getEast(): BlockPosition = get(1, 0, 0)

fun BlockPosition.getNorth(): BlockPosition = get(0, 0, -1)

fun BlockPosition.getSouth(): BlockPosition = get(0, 0, 1)

fun BlockPosition.getUp(): BlockPosition = get(0, 1, 0)

fun BlockPosition.getDown(): BlockPosition = get(0, -1, 0)

fun BlockPosition.toPosition(worldName: String) = Position(worldName, x, y, z)

val Location.blockPosition: BlockPosition
    get() {
        return BlockPosition(blockX, blockY, blockZ)
    }
