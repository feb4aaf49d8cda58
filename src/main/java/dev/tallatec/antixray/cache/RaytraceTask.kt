package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.data.DirectDataProvider

import org.bukkit.entity.Player
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Casts the rays of one trace pass for [VisionChecker]: a block is visible when a ray from its
 * centre (or, with checkCorners, from a point near one of its corners) reaches the camera
 * without crossing a block that is an opaque full cube. The camera's own block is not checked.
 */
class RaytraceTask(
    player: Player,
    private val iteratorFactory: BlockIteratorFactory,
    private val dataProvider: DirectDataProvider,
    private val checkCorners: Boolean
) {

    private val minHeight = player.world.raytraceMinHeight()
    private val maxHeight = player.world.maxHeight

    /**
     * diff runs from the block centre (cx, cy, cz) to the camera and distanceSq is its squared
     * length. The view direction is not used: blocks behind the camera are traced too, so turning
     * round shows them at once.
     */
    fun traceBlock(
        x: Int, y: Int, z: Int,
        cx: Double, cy: Double, cz: Double,
        diffX: Double, diffY: Double, diffZ: Double,
        distanceSq: Double,
        dirX: Double, dirY: Double, dirZ: Double
    ): Boolean {
        val eyeX = cx + diffX
        val eyeY = cy + diffY
        val eyeZ = cz + diffZ
        try {
            if (this.traceFrom(x, y, z, cx, cy, cz, eyeX, eyeY, eyeZ)) {
                return true
            }
            if (!this.checkCorners) {
                return false
            }
            // Corner i takes the low or high side of each axis from bits 0, 1 and 2
            for (i in 0 until 8) {
                if (this.traceFrom(
                        x, y, z,
                        x + CORNER[i and 1], y + CORNER[i shr 1 and 1], z + CORNER[i shr 2 and 1],
                        eyeX, eyeY, eyeZ
                    )
                ) {
                    return true
                }
            }
            return false
        } finally {
            this.dataProvider.cleanup()
        }
    }

    private fun traceFrom(
        x: Int, y: Int, z: Int,
        startX: Double, startY: Double, startZ: Double,
        eyeX: Double, eyeY: Double, eyeZ: Double
    ): Boolean {
        val dx = eyeX - startX
        val dy = eyeY - startY
        val dz = eyeZ - startZ
        val distance = sqrt(dx * dx + dy * dy + dz * dz)
        if (distance < 1.0E-6) {
            return true
        }
        val iterator = this.iteratorFactory.create(
            x, y, z, startX, startY, startZ, dx / distance, dy / distance, dz / distance, distance
        ) ?: return false
        val eyeBlockX = floor(eyeX).toInt()
        val eyeBlockY = floor(eyeY).toInt()
        val eyeBlockZ = floor(eyeZ).toInt()
        // The first block is the traced block itself
        iterator.next()
        while (iterator.hasNext()) {
            val position = iterator.next()
            val bx = position[0]
            val by = position[1]
            val bz = position[2]
            if (bx == eyeBlockX && by == eyeBlockY && bz == eyeBlockZ) {
                return true
            }
            if (by < this.minHeight || by >= this.maxHeight) {
                continue
            }
            // A chunk missing from the cache counts as blocking
            if (!this.dataProvider.prepareChunk(bx shr 4, bz shr 4) || this.dataProvider.isOpaqueFullCube(bx, by, bz)) {
                return false
            }
        }
        return true
    }

    private companion object {
        // Points just inside the block's faces
        val CORNER = doubleArrayOf(0.05, 0.95)
    }
}
