package dev.tallatec.antixray.api.util

import org.bukkit.Location
import org.bukkit.util.Vector
import kotlin.math.sqrt

/**
 * Fields are mutable and most methods change this instance and return it; call clone before
 * changing a vector another object still holds.
 */
data class Vec3d(@JvmField var x: Double, @JvmField var y: Double, @JvmField var z: Double) {

    /**
     * Sets the X, Y, and Z coordinates of this `Vec3d`.
     *
     * @param x the X coordinate to set
     * @param y the Y coordinate to set
     * @param z the Z coordinate to set
     */
    fun set(x: Double, y: Double, z: Double) {
        this.x = x
        this.y = y
        this.z = z
    }

    /**
     * Sets the x, y, and z values of this `Vec3d` to the values of the given `Vector`.
     *
     * @param vector the `Vector` to copy the values from
     * @return this `Vec3d` with the updated values
     */
    fun set(vector: Vector): Vec3d {
        x = vector.x
        y = vector.y
        z = vector.z
        return this
    }

    /**
     * Sets the x, y, and z values of this Vec3d to the x, y, and z values of the given Location.
     *
     * @param location The Location to copy the values from.
     * @return This Vec3d with the new x, y, and z values.
     */
    fun set(location: Location): Vec3d {
        x = location.x
        y = location.y
        z = location.z
        return this
    }

    /**
     * Subtracts the components of the given `Vec3d` from the components of this `Vec3d`.
     *
     * @param vec3d the `Vec3d` to subtract
     * @return a reference to this `Vec3d`
     */
    fun subtract(vec3d: Vec3d): Vec3d {
        x -= vec3d.x
        y -= vec3d.y
        z -= vec3d.z
        return this
    }

    /**
     * Sets the coordinates of this vector to the sum of the given vector and the given values.
     *
     * @param vec3d the vector to add
     * @param x     the x coordinate to add
     * @param y     the y coordinate to add
     * @param z     the z coordinate to add
     */
    fun setAdd(vec3d: Vec3d, x: Double, y: Double, z: Double) {
        this.x = vec3d.x + x
        this.y = vec3d.y + y
        this.z = vec3d.z + z
    }

    /**
     * Divides the x, y, and z components of this Vec3d by the x, y, and z components of another Vec3d.
     *
     * @param vec3d the Vec3d to divide by
     * @return this Vec3d after division
     */
    fun div(vec3d: Vec3d): Vec3d {
        // A zero component in the divisor gives Infinity or NaN rather than throwing.
        x /= vec3d.x
        z /= vec3d.z
        y /= vec3d.y
        return this
    }

    /**
     * Normalizes this Vec3d to have a length of 1
     *
     * @return This Vec3d, normalized
     */
    fun normalize(): Vec3d {
        // A zero-length vector divides by zero here and leaves every component as NaN.
        val length = sqrt(x * x + y * y + z * z)

        x /= length
        y /= length
        z /= length
        return this
    }

    /**
     * Calculates the distance squared from this vector to the given vector
     *
     * @param vec3d  the vector to calculate the distance from
     * @return the distance squared
     */
    fun distanceSquared(vec3d: Vec3d): Double {
        val dx = x - vec3d.x
        val dy = y - vec3d.y
        val dz = z - vec3d.z
        return dx * dx + dy * dy + dz * dz
    }

    /**
     * Returns a copy of this Vec3d.
     *
     * @return a copy of this Vec3d
     */
    fun clone(): Vec3d {
        // The copy is independent, so later changes to either vector leave the other untouched.
        return Vec3d(x, y, z)
    }

    /**
     * Calculates the dot product of two Vec3d objects.
     *
     * @param vec3d the Vec3d to calculate the dot product with
     * @return the dot product of the two Vec3d's
     */
    fun dot(vec3d: Vec3d): Double {
        return x * vec3d.x + y * vec3d.y + z * vec3d.z
    }

    /**
     * Outputs the values of the Vec3d object to the formatted String
     *
     * @return String
     */
    override fun toString(): String {
        // Prints as "(x, y, z)", replacing the data class format.
        return "($x, $y, $z)"
    }

}
