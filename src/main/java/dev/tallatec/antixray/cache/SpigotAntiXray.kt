/*
 * Reads Spigot's per-world anti-xray flag by reflection. isSupported must return true before
 * isEnabled is called, because it fills the lateinit class and field that isEnabled reads.
 * isEnabled walks from the world's getHandle result to its spigotConfig object, then to the
 * antiXray value.
 */
package dev.tallatec.antixray.cache

import java.lang.reflect.Field

import org.bukkit.World

internal class SpigotAntiXray : AntiXrayBackend {

    private lateinit var configClass: Class<*>
    private lateinit var antiXrayField: Field

    override fun isSupported(): Boolean {
        return try {
            configClass = Class.forName("org.spigotmc.SpigotWorldConfig")
            antiXrayField = configClass.getDeclaredField("antiXray")
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun isEnabled(world: World): Boolean {
        val handle = nmsHandle(world)
        val config = handle.javaClass.getField("spigotConfig").get(handle)
        return antiXrayField[config] as Boolean
    }

    private fun nmsHandle(world: World): Any {
        val m = world.javaClass.getDeclaredMethod("getHandle")
        m.isAccessible = true
        return m.invoke(world)
    }

}
