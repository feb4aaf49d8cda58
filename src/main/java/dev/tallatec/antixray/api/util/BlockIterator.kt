package dev.tallatec.antixray.api.util

import kotlin.math.abs
import kotlin.math.floor

/**
 * Walks through every block a ray passes, one block at a time (Amanatides and Woo's voxel
 * traversal), beginning with the block that holds the start point. The direction must be
 * normalised, so distances along the ray are in blocks. One instance can be re-initialised for
 * every ray; next() returns the same array each time.
 */
class BlockIterator(
    startX: Double,
    startY: Double,
    startZ: Double,
    directionX: Double,
    directionY: Double,
    directionZ: Double
) : Iterator<IntArray> {

    /**
     * next() returns this array and then changes it in place, so a caller that keeps a block must
     * copy it.
     */
    private val position = IntArray(3)
    private val step = IntArray(3)
    private val next = DoubleArray(3)
    private val delta = DoubleArray(3)
    private var maxDistance = 0.0
    private var started = false

    init {
        this.initializeNormalized(
            floor(startX).toInt(), floor(startY).toInt(), floor(startZ).toInt(),
            startX, startY, startZ,
            directionX, directionY, directionZ,
            Double.MAX_VALUE
        )
    }

    /**
     * Restarts this iterator at block (x, y, z), which holds the start point, for a ray of
     * maxDistance blocks.
     */
    fun initializeNormalized(
        x: Int, y: Int, z: Int,
        startX: Double, startY: Double, startZ: Double,
        directionX: Double, directionY: Double, directionZ: Double,
        maxDistance: Double
    ): BlockIterator? {
        this.setAxis(0, x, startX, directionX)
        this.setAxis(1, y, startY, directionY)
        this.setAxis(2, z, startZ, directionZ)
        this.maxDistance = maxDistance
        this.started = false
        return this
    }

    // Distance to the first block border on this axis, and between two borders
    private fun setAxis(axis: Int, block: Int, start: Double, direction: Double) {
        this.position[axis] = block
        // A zero component gives step 0, and that axis is never crossed.
        this.step[axis] = if (direction > 0) 1 else if (direction < 0) -1 else 0
        this.next[axis] = when {
            // The ray distance to the first border on this axis. Example: start 2.3 in block 2
            // with direction 0.5 gives (3 - 2.3) / 0.5 = 1.4.
            direction > 0 -> (block + 1 - start) / direction
            // For a negative direction the border is the block's own low face. Example: start 2.3
            // with direction -0.5 gives (2 - 2.3) / -0.5 = 0.6.
            direction < 0 -> (block - start) / direction
            else -> Double.POSITIVE_INFINITY
        }
        // The distance between two borders. Example: direction 0.5 gives 1 / 0.5 = 2 blocks.
        this.delta[axis] = if (direction != 0.0) abs(1.0 / direction) else Double.POSITIVE_INFINITY
    }

    override fun hasNext(): Boolean {
        // The start block is always returned, even when maxDistance is 0. After that the walk goes
        // on only while the nearest border is strictly closer than maxDistance.
        return !this.started || minOf(this.next[0], this.next[1], this.next[2]) < this.maxDistance
    }

    override fun next(): IntArray {
        if (!this.hasNext()) throw NoSuchElementException()
        if (!this.started) {
            this.started = true
            return this.position
        }
        // Crosses the nearest block border
        val axis = if (this.next[0] <= this.next[1] && this.next[0] <= this.next[2]) 0
        else if (this.next[1] <= this.next[2]) 1
        else 2
        // On a tie x wins over y, and y over z. A ray through an edge or a corner therefore moves
        // one axis per call.
        this.position[axis] += this.step[axis]
        this.next[axis] += this.delta[axis]
        return this.position
    }
}
