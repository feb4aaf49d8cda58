package dev.tallatec.antixray.api

import org.bukkit.World
import org.bukkit.entity.Player

/**
 * The third-person vectors are null when that view is not available. The origin is always present.
 */
data class Vision(
    val player: Player,
    val world: World,

    // The origin of camera (this can handle first-person view)
    val origin: DirectionalVector,

    // If you are in third-person perspective with front view, you can get the DirectionalVector of front
    val thirdPersonFront: DirectionalVector?,

    // If you are in third-person perspective with back view, you can get the DirectionalVector of back
    val thirdPersonBack: DirectionalVector?
)
