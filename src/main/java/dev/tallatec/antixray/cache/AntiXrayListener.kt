/*
 * Keeps per-world raytrace caches informed when blocks vanish through burning or explosions, and
 * picks a block-break listener at startup. After injection, initialize relies on the adapter when
 * the SDK flag is set; otherwise it registers a Paper-specific or generic break listener plus this
 * class's own handlers. Each handler runs at MONITOR priority, skips cancelled events, and passes
 * each removed block of an enabled world that has a cache to onBlockBreak.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.log.Log
import org.bukkit.Bukkit
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockBurnEvent
import org.bukkit.event.block.BlockExplodeEvent
import org.bukkit.event.entity.EntityExplodeEvent

@InjectableComponent
class AntiXrayListener : Listener {

    @PostInitialize
    fun initialize() = when {
        // In this branch nothing is registered with Bukkit's plugin manager here.
        AntiXrayPlugin.SDK_IMPLEMENTED -> {
            Log.info("Using AntiXrayAdapter")
        }
        else -> {
            // BlockDestroyEvent is only present on Paper servers
            try {
                // Loading the class only probes for it; a ClassNotFoundException falls through to
                // the generic listener.
                Class.forName("com.destroystokyo.paper.event.block.BlockDestroyEvent")
                Log.info("Using PaperBlockBreakListener")
                Bukkit.getPluginManager().registerEvents(BlockDestroyListener(), BukkitPlugin.INSTANCE)
            } catch (e: ClassNotFoundException) {
                Bukkit.getPluginManager().registerEvents(XrayBreakListener(), BukkitPlugin.INSTANCE)
            }

            Bukkit.getPluginManager().registerEvents(this, BukkitPlugin.INSTANCE)
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onBlockBurn(event: BlockBurnEvent) {
        val world = event.block.world

        if (!world.isWorldEnabled()) return
        // Enabled worlds without a cache are skipped without reporting anything.
        val cache = world.getRaytraceWorldOrNull() ?: return

        cache.onBlockBreak(event.block)
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onBlockExplode(event: BlockExplodeEvent) {
        val world = event.block.world

        if (!world.isWorldEnabled()) return
        val cache = world.getRaytraceWorldOrNull() ?: return

        // Each block in the explosion's list gets one call; an empty list does nothing.
        event.blockList().forEach { block ->
            cache.onBlockBreak(block)
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onEntityExplode(event: EntityExplodeEvent) {
        val world = event.location.world!!

        if (!world.isWorldEnabled()) return
        val cache = world.getRaytraceWorldOrNull() ?: return

        event.blockList().forEach { block ->
            cache.onBlockBreak(block)
        }
    }

}
