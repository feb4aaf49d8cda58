package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys

import io.fairyproject.container.Containers
import io.fairyproject.log.Log
import io.fairyproject.mc.MCServer
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.version.MCVersion

import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Player

/**
 * Checked once at load by reflection; true only when World declares getNearbyPlayers(Location,
 * double).
 */
private val hasNearbyPlayers = try {
    World::class.java.getDeclaredMethod(
        "getNearbyPlayers",
        Location::class.java,
        Double::class.javaPrimitiveType
    )
    true
} catch (e: NoSuchMethodException) {
    false
}

fun World.isRaytraceWorld(): Boolean {
    return MCMetadata.provide(this).contains(AntiXrayKeys.raytraceWorldKey)
}

fun World.getRaytraceWorld(): RaytraceWorld {
    // Creates and stores a RaytraceWorld on first access, so later calls return the same instance;
    // that creation logs a warning.
    return MCMetadata.provide(this).computeIfAbsent(AntiXrayKeys.raytraceWorldKey) { createRaytraceWorldUninitialized(this) } as RaytraceWorld
}

fun World.getRaytraceWorldOrNull(): RaytraceWorld? {
    // Returns null instead of creating one when the world has no RaytraceWorld stored yet.
    return MCMetadata.provide(this).getOrNull(AntiXrayKeys.raytraceWorldKey) as RaytraceWorld?
}

/**
 * Anti-xray runs in this world: it has a RaytraceWorld and its config is enabled.
 */
fun World.isWorldEnabled(): Boolean = this.getRaytraceWorldOrNull()?.isRunning() == true

// The world's min height is only queried on 1.17 and newer; older versions start at 0
fun World.raytraceMinHeight(): Int =
    if (MCServer.current().version.isHigherOrEqual(MCVersion.of(17)))
        this.minHeight
    else
        0

// Falls back to filtering nearby entities when World#getNearbyPlayers is not available
fun World.nearbyPlayers(location: Location, radius: Double): Collection<Player> {
    return if (hasNearbyPlayers)
        // Called only when the reflection check found the method, so older servers never reach it.
        this.getNearbyPlayers(location, radius)
    else
        this.getNearbyEntities(location, radius, radius, radius).filterIsInstance<Player>()
}

private fun createRaytraceWorldUninitialized(world: World): RaytraceWorld {
    Log.warn("Creating RaytraceWorld for ${world.name} without initialization.")
    return Containers.get(WorldObfuscationManager::class.java)
        .createRaytraceWorld(world)

}
