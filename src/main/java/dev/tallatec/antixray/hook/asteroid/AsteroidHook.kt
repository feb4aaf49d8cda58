/*
 * Tells whether a player is a fake player registered with Asteroid, answering false when neither
 * plugin name is enabled.
 */
package dev.tallatec.antixray.hook.asteroid

import io.fairyproject.log.Log
import me.serbob.asteroidapi.registries.FakePlayerRegistry
import org.bukkit.Bukkit
import org.bukkit.entity.Player

object AsteroidHook {

    /**
     * Evaluated once, on the first isBot call, then cached; a plugin enabled later is not noticed
     * and the log line appears at most once.
     */
    private val asteroidHooked by lazy {
        val hooked = isHooked()

        if (hooked)
            Log.info("[RaytraceAntiXray] Hooked with Asteroid Spoofer")

        hooked
    }

    fun isHooked(): Boolean = Bukkit.getPluginManager().isPluginEnabled("Asteroid") ||
            Bukkit.getPluginManager().isPluginEnabled("Asteroid Spoofer")

    fun isBot(player: Player): Boolean {
        if (asteroidHooked) {
            return FakePlayerRegistry.isAFakePlayer(player.uniqueId)
        }
        return false
    }

}
