/*
 * Position pairs a mutable Vec3d with yaw and pitch; x, y and z read and write straight through to
 * that same vector object, so any holder of it sees the change.
 */
package dev.tallatec.antixray.api.util

import org.bukkit.util.NumberConversions

data class Position(val vec3d: Vec3d, var yaw: Float, var pitch: Float) {

    var x: Double
        get() = vec3d.x
        set(x) {
            vec3d.x = x
        }

    var y: Double
        get() = vec3d.y
        set(y) {
            vec3d.y = y
        }

    var z: Double
        get() = vec3d.z
        set(z) {
            vec3d.z = z
        }

    constructor() : this(Vec3d(0.0, 0.0, 0.0), 0.0f, 0.0f)

    /**
     * Ignores yaw and pitch: (0,0,0) to (1,2,2) gives 1+4+4 = 9.
     */
    fun distanceSquared(other: Position): Double {
        return NumberConversions.square(vec3d.x - other.vec3d.x) + NumberConversions.square(vec3d.y - other.vec3d.y) + NumberConversions.square(vec3d.z - other.vec3d.z)
    }
}
