/*
 * Carves short random tunnels of a replacement block into chunk sections. It only replaces a block
 * when that block and its six face neighbours are all xray blocks. process picks attempts start
 * points in the region's 16x16 column and calls carve for each. carve walks a line of radius steps
 * and sweeps a ball of blocks at every step. Reads go through ChunkData chunks. Writes go to
 * ChunkSections taken from the shared ChunkCache, which creates the section there when a position
 * leaves the current region.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import dev.tallatec.antixray.api.chunk.DirectChunk

import java.util.concurrent.ThreadLocalRandom
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * radius sets the number of steps per tunnel and, divided by 16, the random ball size. minY must
 * be below maxY, or nextInt throws.
 */
class CaveCarver(
    private val regions: ChunkCache,
    private val xrayBlock: XrayBlock,
    private val replacement: Byte,
    private val attempts: Int,
    private val radius: Int,
    private val minY: Int,
    private val maxY: Int
) : ChunkProcessor {

    override fun process(data: ChunkData, region: ChunkSections) {
        (0 until attempts).forEach { _ ->
            val random = ThreadLocalRandom.current()
            // Starts are world block coordinates: with region.x = 2, x falls in 32..47.
            val x = region.x * 16 + random.nextInt(0, 16)
            val y = random.nextInt(minY, maxY)
            val z = region.z * 16 + random.nextInt(0, 16)

            carve(data, region, random, x, y, z)
        }
    }

    private fun carve(
        data: ChunkData,
        region: ChunkSections,
        random: ThreadLocalRandom,
        x: Int,
        y: Int,
        z: Int
    ) {
        val angle = random.nextFloat() * Math.PI

        // Endpoints sit on opposite sides of x + 8, each sin(angle) * radius / 8 away. With radius
        // 16 and angle = π/2, startX = x + 10 and endX = x + 6.
        val startX = (x + 8).toFloat() + sin(angle) * radius.toFloat() / 8.0
        val endX = (x + 8).toFloat() - sin(angle) * radius.toFloat() / 8.0

        val startZ = (z + 8).toFloat() + cos(angle) * radius.toFloat() / 8.0
        val endZ = (z + 8).toFloat() - cos(angle) * radius.toFloat() / 8.0

        // nextInt(3) gives 0..2, so each endpoint Y is y-2 to y.
        val startY = y + random.nextInt(3) - 2
        val endY = y + random.nextInt(3) - 2

        (0 until radius).forEach { step ->
            val percentage = step.toFloat() / radius

            val interpolatedX = startX + (endX - startX) * percentage
            val interpolatedY = startY + (endY - startY).toDouble() * percentage
            val interpolatedZ = startZ + (endZ - startZ) * percentage

            // This is the ball's diameter: sin(π·p)+1 grows from 1 at the ends to 2 mid-tunnel,
            // times a random 0..radius/16, plus 1; radius 16, p 0.5, random 0.5 gives 2·0.5+1 = 2.
            val stepBasedRadius =
                (sin(Math.PI.toFloat() * percentage) + 1.0f) * (random.nextDouble() * radius / 16.0) + 1.0

            val radiusMinX = interpolatedX - stepBasedRadius / 2.0
            val radiusMinY = interpolatedY - stepBasedRadius / 2.0
            val radiusMinZ = interpolatedZ - stepBasedRadius / 2.0

            val startRadiusX = floor(radiusMinX).toInt()
            val startRadiusY = floor(radiusMinY).toInt()
            val startRadiusZ = floor(radiusMinZ).toInt()

            // Bounds are inclusive floors of centre ± half the diameter.
            val endRadiusX = floor(interpolatedX + stepBasedRadius / 2.0).toInt()
            val endRadiusY = floor(interpolatedY + stepBasedRadius / 2.0).toInt()
            val endRadiusZ = floor(interpolatedZ + stepBasedRadius / 2.0).toInt()

            for (radiusX in startRadiusX..endRadiusX) {
                // Offsets are block centres scaled by half the diameter, so the tests check a unit
                // sphere. The X and X+Y partial sums skip rows and columns early.
                val relativeX = (radiusX + 0.5 - interpolatedX) / (stepBasedRadius / 2.0)

                if (relativeX * relativeX >= 1.0) {
                    continue
                }

                for (radiusY in startRadiusY..endRadiusY) {
                    val relativeY = (radiusY + 0.5 - interpolatedY) / (stepBasedRadius / 2.0)

                    if (relativeX * relativeX + relativeY * relativeY >= 1.0) {
                        continue
                    }

                    for (radiusZ in startRadiusZ..endRadiusZ) {
                        val relativeZ = (radiusZ + 0.5 - interpolatedZ) / (stepBasedRadius / 2.0)

                        if (relativeX * relativeX + relativeY * relativeY + relativeZ * relativeZ < 1.0) {
                            // Chosen from the block's own x and z, so a ball crossing a region
                            // edge writes into the neighbouring section.
                            val target = getRegionAt(radiusX, radiusZ, region)

                            // only replace blocks fully enclosed by xray blocks
                            if (isSurrounded(data.chunkRegion.current, data, radiusX, radiusY, radiusZ)) {
                                // x and z are masked to 0..15 inside that section's column, while
                                // y stays the world Y.
                                target.setBlock(radiusX and 0xf, radiusY, radiusZ and 0xf, replacement)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isSurrounded(
        chunk: DirectChunk,
        data: ChunkData,
        x: Int,
        y: Int,
        z: Int
    ): Boolean {
        // && stops at the first neighbour that is not an xray block.
        return isXrayBlockAt(chunk, data, x, y, z) &&
                isXrayBlockAt(chunk, data, x + 1, y, z) &&
                isXrayBlockAt(chunk, data, x - 1, y, z) &&
                isXrayBlockAt(chunk, data, x, y + 1, z) &&
                isXrayBlockAt(chunk, data, x, y - 1, z) &&
                isXrayBlockAt(chunk, data, x, y, z + 1) &&
                isXrayBlockAt(chunk, data, x, y, z - 1)
    }

    private fun isXrayBlockAt(
        chunk: DirectChunk,
        data: ChunkData,
        x: Int,
        y: Int,
        z: Int
    ): Boolean {
        val chunkAt = getChunkAt(x, z, chunk, data)
        // Membership is tested against global block ids.
        val blockId = chunkAt.getBlockIdAt(x and 0xf, y, z and 0xf)

        return xrayBlock.globalIds.contains(blockId)
    }

    private fun getChunkAt(
        x: Int,
        z: Int,
        chunk: DirectChunk,
        data: ChunkData
    ): DirectChunk {
        // shr 4 floors toward negative infinity: x = -1 gives chunk -1, and x and 0xf gives local
        // 15.
        val chunkX = x shr 4
        val chunkZ = z shr 4

        return if (chunk.x == chunkX && chunk.z == chunkZ) {
            chunk
        } else {
            // Positions outside the passed chunk are looked up through ChunkData.
            data.getChunkAt(chunkX, chunkZ)
        }
    }

    private fun getRegionAt(
        x: Int,
        z: Int,
        region: ChunkSections
    ): ChunkSections {
        val regionX = x shr 4
        val regionZ = z shr 4

        return if (region.x == regionX && region.z == regionZ) {
            region
        } else {
            // Missing neighbouring regions are created in the cache, so writes are kept rather
            // than dropped.
            regions.getOrCreate(regionX, regionZ)
        }
    }

}
