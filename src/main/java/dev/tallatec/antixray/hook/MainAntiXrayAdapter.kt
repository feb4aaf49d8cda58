/*
 * Passes block events from the SDK to the raytrace handler of each world. Block changes and left
 * clicks become BlockPosition values and go to the handler when the world has one. They are
 * dropped when the world is null or has no handler.
 */
package dev.tallatec.antixray.hook

import dev.tallatec.antixray.cache.getRaytraceWorldOrNull
import dev.tallatec.antixray.sdk.AntiXrayAdapter
import dev.tallatec.antixray.sdk.AntiXraySDK
import io.fairyproject.mc.util.BlockPosition
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.entity.Player

class MainAntiXrayAdapter : AntiXrayAdapter {
    override fun callBlockChange(world: World?, x: Int, y: Int, z: Int, material: Material?) {
        // Occluding materials stop here. A null material counts as non-occluding, since null ==
        // true is false, so it is still forwarded.
        if (material?.isOccluding == true) {
            return
        }
        if (world != null) {
            val handler = world.getRaytraceWorldOrNull()
            if (handler != null) {
                handler.onBlockChange(BlockPosition(x, y, z))
            }
        }
    }

    override fun callPlayerLeftClickBlock(world: World?, player: Player?, x: Int, y: Int, z: Int) {
        if (world != null) {
            val handler = world.getRaytraceWorldOrNull()
            if (handler != null) {
                handler.onBlockLeftClick(BlockPosition(x, y, z))
            }
        }
    }

    /**
     * Registers a new adapter instance as the AntiXraySDK adapter.
     */
    fun initialize() {
        AntiXraySDK.setAdapter(MainAntiXrayAdapter())
    }
}
