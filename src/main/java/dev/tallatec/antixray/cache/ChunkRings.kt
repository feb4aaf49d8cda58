package dev.tallatec.antixray.cache

object ChunkRings {

    // Calls action for every chunk in the square around the center that lies outside the square around the previous position
    fun forEachRingChunk(
        centerX: Int,
        centerZ: Int,
        previousX: Int,
        previousZ: Int,
        radius: Int,
        action: (x: Int, z: Int) -> Unit,
    ) {
        for (x in centerX - radius..centerX + radius) {
            for (z in centerZ - radius..centerZ + radius) {
                // Square (Chebyshev) distance: radius 2, moving from (0,0) to (1,0) reports only
                // the x=3 column, five chunks.
                val outsidePrevious = kotlin.math.abs(x - previousX) > radius || kotlin.math.abs(z - previousZ) > radius
                if (outsidePrevious) {
                    action(x, z)
                }
            }
        }
    }

}
