/*
 * The contract for the owner of the registered culling strategies, with default methods that merge
 * the strategies' answers for one player and one entity. Both defaults read the list through
 * getEntityCullingStrategies and treat its order as priority.
 */
package dev.tallatec.antixray.api.entity

import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin

interface EntityCullingApiInstance {

    fun addEntityCullingStrategy(plugin: JavaPlugin, strategy: EntityCullingStrategy)

    fun removeEntityCullingStrategy(strategy: EntityCullingStrategy)

    fun removeEntityCullingStrategies(plugin: Plugin)

    fun getEntityCullingStrategies(): List<EntityCullingStrategy>

    fun shouldCull(player: Player, entity: Entity): Boolean {
        val strategies: List<EntityCullingStrategy> = getEntityCullingStrategies()
        // With no strategies registered, every entity is culled.
        if (strategies.isEmpty()) {
            return true
        }
        // Any single strategy voting true is enough to cull.
        for (strategy in strategies) {
            if (strategy.shouldCull(player, entity)) {
                return true
            }
        }
        return false
    }

    fun isVisible(player: Player, entity: Entity): VisibleState {
        val strategies: List<EntityCullingStrategy> = getEntityCullingStrategies()
        if (strategies.isEmpty()) {
            return VisibleState.INHERIT
        }
        // The first non-INHERIT answer wins; for example, [INHERIT, HIDDEN, VISIBLE] yields
        // HIDDEN, and all INHERIT yields INHERIT.
        for (strategy in strategies) {
            val state: VisibleState = strategy.isVisible(player, entity)
            if (state == VisibleState.INHERIT) {
                continue
            }
            return state
        }
        return VisibleState.INHERIT
    }

}
