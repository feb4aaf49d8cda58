/*
 * CoordXZ arithmetic and destructuring; shiftAsBlockCoords multiplies by 16 (chunk 2 becomes block
 * 32), and shiftAsChunkCoords floors by 16 (block -1 becomes chunk -1).
 */
package dev.tallatec.antixray.api.extension

import io.fairyproject.bukkit.util.CoordXZ

operator fun CoordXZ.minus(other: CoordXZ): CoordXZ {
    return CoordXZ(x - other.x, z - other.z)
}

operator fun CoordXZ.get(dx: Int, dz: Int) = CoordXZ(x + dx, z + dz)

fun CoordXZ.shiftAsBlockCoords(): CoordXZ = CoordXZ(x shl 4, z shl 4)

fun CoordXZ.shiftAsChunkCoords(): CoordXZ = CoordXZ(x shr 4, z shr 4)

operator fun CoordXZ.component1(): Int {
    return x;
}

operator fun CoordXZ.component2(): Int {
    return z;
}
