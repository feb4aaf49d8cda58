/*
 * A static facade that forwards strategy registration, removal and listing to whichever
 * EntityCullingApiInstance has been assigned to instance, which must be set before any other
 * member is used.
 */
package dev.tallatec.antixray.api.entity

import org.bukkit.plugin.java.JavaPlugin

object EntityCullingAPI {

    var instance: EntityCullingApiInstance? = null

    fun addEntityCullingStrategy(plugin: JavaPlugin, strategy: EntityCullingStrategy) {
        // The throw is reached only when instance is null, because a present instance returns
        // Unit, which is never null.
        instance?.addEntityCullingStrategy(plugin, strategy) ?: throw IllegalStateException("EntityCullingAPI instance is not initialized (Do you have EntityCulling addon installed?)")
    }

    fun removeEntityCullingStrategy(strategy: EntityCullingStrategy) {
        instance?.removeEntityCullingStrategy(strategy) ?: throw IllegalStateException("EntityCullingAPI instance is not initialized (Do you have EntityCulling addon installed?)")
    }

    val entityCullingStrategies: List<EntityCullingStrategy>
        get() {
            return instance?.getEntityCullingStrategies() ?: throw IllegalStateException("EntityCullingAPI instance is not initialized (Do you have EntityCulling addon installed?)")
        }

}
