/*
 * Uses reflection to check whether the server ships the older anti-xray controller class, and
 * whether a given world has it switched on. isSupported must return true before isEnabled is
 * called, because it fills the lateinit fields that isEnabled reads.
 */
package dev.tallatec.antixray.cache

import org.bukkit.World

class LegacyPaperAntiXrayBackend : AntiXrayBackend {

    private lateinit var controllerClass: Class<*>
    private lateinit var noOperationInstance: Any

    override fun isSupported(): Boolean {
        try {
            this.controllerClass = Class.forName("com.destroystokyo.paper.antixray.ChunkPacketBlockController")
            // The field is static, so get takes null, and any failure to load the class or read
            // the field returns false.
            this.noOperationInstance = controllerClass.getDeclaredField("NO_OPERATION_INSTANCE").get(null)
        } catch (exception: Exception) {
            return false
        }

        return true
    }

    override fun isEnabled(world: World): Boolean {
        val nmsWorld = this.getNmsWorld(world)
        val controller = nmsWorld.javaClass.getField("chunkPacketBlockController").get(nmsWorld)

        // Anti-xray is off for a world whose controller is the no-op instance
        return controller != this.noOperationInstance
    }

    private fun getNmsWorld(world: World): Any {
        val method = world.javaClass.getDeclaredMethod("getHandle")
        method.isAccessible = true

        return method.invoke(world)
    }

}
