/*
 * Identifies one chunk by its world and its chunk x and z coordinates.
 */
package dev.tallatec.antixray.cache

import org.bukkit.World

/**
 * Data class equality and hashing combine all three fields, so this can serve as a map key.
 */
data class WorldChunkCoordinate(val world: World, val x: Int, val z: Int)
