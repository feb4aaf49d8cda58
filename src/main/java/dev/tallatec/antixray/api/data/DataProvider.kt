package dev.tallatec.antixray.api.data

import dev.tallatec.antixray.api.util.Vec3d

/**
 * Callers call prepareChunk for a block's chunk before isOpaqueFullCube on it.
 */
interface DataProvider {

    /**
     * Sets up the chunk data for the given coordinates.
     *
     * @return `true` if the chunk data was successfully set up, otherwise `false`
     */
    fun prepareChunk(
        x: Int,
        z: Int
    ): Boolean

    /**
     * Checks if a given coordinate has an opaque full cube block.
     *
     * @return `true` if the coordinate has an opaque full cube block, otherwise `false`
     */
    fun isOpaqueFullCube(
        x: Int,
        y: Int,
        z: Int,
    ): Boolean

    /**
     * Releases per-pass state; the default keeps none.
     */
    fun cleanup() { /** MAY OVERRIDE **/ }

    /**
     * A hook called as positions are visited; the default does nothing.
     */
    fun checkingPosition(
        positions: Array<Vec3d?>?,
        index: Int,
        position: Vec3d?
    ) { /** MAY OVERRIDE **/ }

}
