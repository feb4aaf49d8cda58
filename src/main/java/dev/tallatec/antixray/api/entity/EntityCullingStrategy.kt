/*
 * A pluggable culling rule; isVisible defaults to INHERIT, so implementers need only supply
 * shouldCull.
 */
package dev.tallatec.antixray.api.entity

import org.bukkit.entity.Entity
import org.bukkit.entity.Player

interface EntityCullingStrategy {

    fun shouldCull(player: Player, entity: Entity): Boolean

    fun isVisible(player: Player, entity: Entity): VisibleState {
        return VisibleState.INHERIT
    }

}
