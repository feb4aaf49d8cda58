/*
 * Forwards every block broken by a FactionsKore trench tool to the raytrace world of the breaking
 * player, so the cache is updated for each position.
 */
package dev.tallatec.antixray.hook.factionskore

import com.golfing8.kore.event.TrenchToolBreakEvent
import com.golfing8.kore.`object`.Tool
import dev.tallatec.antixray.api.extension.blockPosition
import dev.tallatec.antixray.cache.RaytraceManager
import dev.tallatec.antixray.cache.RaytraceWorld
import dev.tallatec.antixray.cache.getRaytraceWorld
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener

class FactionsKoreListener(private val raytraceServer: RaytraceManager) : Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    fun onTrenchToolBreak(event: TrenchToolBreakEvent) {
        // Resolved on the event thread before scheduling, then captured by the task.
        val xrayWorld: RaytraceWorld = event.player.world.getRaytraceWorld()

        this.raytraceServer.schedule {
            val blocksBroken: Set<Tool.ThreadSafeBlock> = event.blocksBroken

            for (block in blocksBroken) {
                // Assumes each broken block carries a location; a null one throws inside the
                // scheduled task.
                val position = block.location!!.blockPosition

                xrayWorld.onBlockBroken(position)
            }

        }
    }

}
