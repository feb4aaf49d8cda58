/*
 * Forwards each block break to the raytrace world of the player's world; when the lookup returns
 * null, the event is ignored.
 */
package dev.tallatec.antixray.cache

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockBreakEvent

class XrayBreakListener : Listener {
    @EventHandler
    fun onBlockBreak(event: BlockBreakEvent) {
        event.player.world.getRaytraceWorldOrNull()
            ?.onBlockBreak(event.block)
    }
}
