/*
 * Extension helpers for Bukkit players that read per-player packet-queue and raytrace state from
 * metadata storage, decide whether a player is tracked, resolve a view distance and resend chunks.
 * The view-distance lookup is chosen once, on first use, and shared by all players. Both public
 * resend paths feed one private loop, which spreads native chunk resends across ticks on each
 * chunk's own scheduler.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.hook.asteroid.AsteroidHook
import dev.tallatec.antixray.nms.Native
import io.fairyproject.bukkit.util.CoordXZ
import io.fairyproject.container.Containers
import io.fairyproject.data.MetaStorage
import io.fairyproject.mc.MCPlayer
import io.fairyproject.mc.MCWorld
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.registry.player.MCPlayerRegistry
import io.fairyproject.mc.scheduler.MCSchedulers
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import xuan.cat.fartherviewdistance.api.ViewDistance
import kotlin.math.floor
import kotlin.math.max

val playerRegistry: MCPlayerRegistry by lazy {
    Containers.get(MCPlayerRegistry::class.java)
}

fun Player.isTracked(): Boolean {
    return world.isWorldEnabled() && !isNpc()
}

fun Player.toMcPlayer(): MCPlayer {
    return playerRegistry.findPlayerByPlatformPlayer(this)
}

fun Player.metaStorage(): MetaStorage {
    return MCMetadata.provide(this)
}

fun Player.packetQueue(): PlayerPacketQueue? {
    return this.metaStorage().getOrNull(AntiXrayKeys.packetQueueKey)
}

fun Player.raytracePlayer(): RaytracePlayer? {
    return this.metaStorage().getOrNull(AntiXrayKeys.raytrace)
}

/**
 * Probes in order the farther-view-distance plugin API, World.getViewDistance,
 * Player.Spigot.getViewDistance and finally the server default; the first that resolves is the
 * function used for every later call.
 */
private val viewDistanceFunction: (Player) -> Int by lazy {
    // try to find the view distance support
    try {
        Class.forName("xuan.cat.fartherviewdistance.api.ViewDistance")
        return@lazy { player: Player -> ViewDistance.getPlayerView(player).nowExtendViewDistance }
    } catch (ignored: Throwable) {
    }
    try {
        World::class.java.getMethod("getViewDistance")
        return@lazy { player: Player -> player.world.viewDistance }
    } catch (ignored: NoSuchMethodException) {
    }
    try {
        val method = Player.Spigot::class.java.getMethod("getViewDistance")
        return@lazy { player: Player -> method.invoke(player.spigot()) as Int }
    } catch (ignored: NoSuchMethodException) {
    }
    return@lazy { _: Player -> Bukkit.getViewDistance() }
}

fun Player.getViewDistance(): Int {
    return viewDistanceFunction(this)
}

fun Player.isNpc(): Boolean {
    return this.hasMetadata("NPC")
            || this.hasMetadata("fake")
            || AsteroidHook.isBot(this)
}

fun Player.resendChunks() {
    val raytracePlayer = this.raytracePlayer() ?: return
    this.resendChunks(raytracePlayer.chunks)
}

/** Resends every chunk within the player's view distance, for a raytracer that holds none yet. */
fun Player.resendChunksInView() {
    this.raytracePlayer() ?: return
    val distance = this.getViewDistance()
    // Shifting by 4 turns a block coordinate into its chunk coordinate, so block 37 gives chunk 2
    // and block -1 gives chunk -1.
    val x = this.location.blockX shr 4
    val z = this.location.blockZ shr 4
    // Covers a square of (2 × distance + 1)² chunks around the player, for example 25 chunks at
    // distance 2.
    this.resendChunks((x - distance..x + distance).flatMap { cx -> (z - distance..z + distance).map { CoordXZ(cx, it) } })
}

private fun Player.resendChunks(chunks: Iterable<CoordXZ>) {
    val mcWorld = MCWorld.from(this.world)
    val delayUnit = 1L
    val divisor = 3.0

    var index = 1
    for (xz in chunks) {
        // The delay is floor(index / 3) ticks, but at least 1, with index starting at 1: chunks
        // 1–5 run after 1 tick, 6–8 after 2 and 9–11 after 3.
        MCSchedulers.getChunkScheduler(mcWorld, xz.x, xz.z)
            .schedule({ this.resendChunk(xz) }, max(
                1L,
                delayUnit * floor(index++ / divisor).toLong()
            ))
    }
}

private fun Player.resendChunk(xz: CoordXZ) {
    // The chunk may have unloaded between scheduling and running, so it is skipped then.
    if (!world.isChunkLoaded(xz.x, xz.z)) {
        return
    }

    Native.resendChunk(this, xz.x, xz.z)
}
