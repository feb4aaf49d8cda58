/*
 * Hooks WorldEdit edit sessions so that block changes in accepted worlds reach a callback tagged
 * with the world name. register must be called before onEditSession receives any events.
 */
package dev.tallatec.antixray.hook.worldedit.v6

import com.sk89q.worldedit.EditSession
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.event.extent.EditSessionEvent
import com.sk89q.worldedit.util.eventbus.Subscribe

class V6WorldEditListener(
    private val verify: (String) -> Boolean,
    private val callable: (String, Int, Int, Int, Boolean) -> Unit
) {

    fun register() { WorldEdit.getInstance().eventBus.register(this) }

    @Subscribe
    fun onEditSession(event: EditSessionEvent) {
        // Only the BEFORE_HISTORY stage wraps the extent; events for every other stage leave it
        // untouched.
        if (event.stage == EditSession.Stage.BEFORE_HISTORY) {
            // Sessions with no world, or whose world name verify rejects, keep their original
            // extent.
            event.world?.name
                ?.takeIf(verify)
                ?.also { worldName ->
                    val extent = event.extent
                    // The wrapper delegates to the previous extent, so writes still reach it after
                    // being reported.
                    event.extent = V6AntiXrayExtent({ x, y, z, air ->
                        callable(worldName, x, y, z, air)
                    }, extent)
                }
        }
    }

}
