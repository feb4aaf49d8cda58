/*
 * Mutable axis-aligned box whose point test treats every bound as inclusive, so a point lying
 * exactly on a face counts as inside.
 */
package dev.tallatec.antixray.api.math

data class AABB(var minX: Double, var minY: Double, var minZ: Double, var maxX: Double, var maxY: Double, var maxZ: Double) {

    fun contains(x: Double, y: Double, z: Double): Boolean {
        return x <= maxX && minX <= x && y <= maxY && minY <= y && z <= maxZ
                && minZ <= z
    }
}
