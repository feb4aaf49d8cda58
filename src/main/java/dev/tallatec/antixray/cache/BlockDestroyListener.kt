/*
 * Forwards every Paper block-destroy event to the destroyed block's world cache, if that world has
 * one.
 */
package dev.tallatec.antixray.cache

import com.destroystokyo.paper.event.block.BlockDestroyEvent
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

class BlockDestroyListener : Listener {

    @EventHandler
    fun onBlockDestroy(event: BlockDestroyEvent) {
        val world = event.block.world

        // A null result means the world has no cache, so the event is dropped.
        val cache = world.getRaytraceWorldOrNull()
        cache?.onBlockBreak(event.block)
    }

}
