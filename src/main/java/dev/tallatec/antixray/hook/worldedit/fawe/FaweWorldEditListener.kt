/*
 * Registers with WorldEdit's event bus and, for each edit session in a world that verify accepts,
 * wraps the session's extent in FaweAntiXrayExtent with the world name bound into the callback.
 * The extent's class name is also added to FAWE's allowed extent plugins.
 */
package dev.tallatec.antixray.hook.worldedit.fawe

import com.fastasyncworldedit.core.configuration.Settings
import com.sk89q.worldedit.EditSession
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.event.extent.EditSessionEvent
import com.sk89q.worldedit.extent.Extent
import com.sk89q.worldedit.util.eventbus.Subscribe

class FaweWorldEditListener(private val verify: (worldName: String) -> Boolean, private val callable: (worldName: String, x: Int, y: Int, z: Int, air: Boolean) -> Unit) {

    fun register() {
        WorldEdit.getInstance().eventBus.register(this)
        Settings.settings().EXTENT.ALLOWED_PLUGINS.add(FaweAntiXrayExtent::class.java.name)
    }

    @Subscribe
    fun onEditSession(event: EditSessionEvent) {
        // The event fires once per stage, and acting on a single stage wraps each session's extent
        // only once.
        if (event.stage != EditSession.Stage.BEFORE_HISTORY) return

        val worldName = event.world?.name ?: return

        if (!verify(worldName)) {
            return
        }

        val callable: (Int, Int, Int, Boolean) -> Unit = { x, y, z, air -> this.callable(worldName, x, y, z, air) }

        val extent = event.extent
        event.extent = FaweAntiXrayExtent(callable, extent)
    }

}
