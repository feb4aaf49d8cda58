/*
 * Does the same reflective check as the legacy backend, but against the newer controller package.
 * Calling isEnabled before a successful isSupported throws, because noOperationInstance is still
 * uninitialized.
 */
package dev.tallatec.antixray.cache

import org.bukkit.World

class PaperAntiXrayBackend : AntiXrayBackend {

    private lateinit var controllerClass: Class<*>
    private lateinit var noOperationInstance: Any

    override fun isSupported(): Boolean {
        try {
            this.controllerClass = Class.forName("io.papermc.paper.antixray.ChunkPacketBlockController")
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

    /**
     * Calls getHandle to reach the server's internal world object, made accessible first, and
     * isEnabled then reads that object's public chunkPacketBlockController field.
     */
    private fun getNmsWorld(world: World): Any {
        val method = world.javaClass.getDeclaredMethod("getHandle")
        method.isAccessible = true

        return method.invoke(world)
    }

}
