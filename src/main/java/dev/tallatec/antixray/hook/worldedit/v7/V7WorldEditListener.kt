/*
 * Subscribes to WorldEdit edit session events and, for worlds that pass verify, routes every block
 * write to a callback that also receives the world name. Nothing is received until register is
 * called.
 */
package dev.tallatec.antixray.hook.worldedit.v7

import com.sk89q.worldedit.EditSession
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.event.extent.EditSessionEvent
import com.sk89q.worldedit.util.eventbus.Subscribe

class V7WorldEditListener(
    private val verify: (String) -> Boolean,
    private val callable: (String, Int, Int, Int, Boolean) -> Unit
) {

    fun register() { WorldEdit.getInstance().eventBus.register(this) }

    @Subscribe
    fun onEditSession(event: EditSessionEvent) {
        // Checking the stage restricts wrapping to BEFORE_HISTORY events; all other stages pass
        // through as they are.
        if (event.stage == EditSession.Stage.BEFORE_HISTORY) {
            // A missing world or a world name rejected by verify leaves the session unchanged.
            event.world?.name
                ?.takeIf(verify)
                ?.also { worldName ->
                    val extent = event.extent
                    // The old extent becomes the delegate, so edits continue to it once reported.
                    event.extent = V7AntiXrayExtent({ x, y, z, air ->
                        callable(worldName, x, y, z, air)
                    }, extent)
                }
        }
    }

}
