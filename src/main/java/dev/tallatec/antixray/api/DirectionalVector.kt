/*
 * Data class pairing a position with a direction, so equality compares both vectors.
 */
package dev.tallatec.antixray.api

import org.bukkit.util.Vector

data class DirectionalVector(
    val position: Vector,
    val direction: Vector
)
