/*
 * At pre-initialization, when ItemsAdder is enabled, holds back the initial tick until ItemsAdder
 * has loaded its data.
 */
package dev.tallatec.antixray.hook.itemsadder

import dev.tallatec.antixray.api.tick.InitialTickProcessor
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PreInitialize
import org.bukkit.Server

@InjectableComponent
class ItemsAdderComponent(
    private val initialTickProcessor: InitialTickProcessor,
    private val server: Server
) {
    @PreInitialize
    fun onPreInitialize() {
        if(ItemsAdderHook.isHooked()) {
            val tick = ItemsAdderDelayInitialTick(this.initialTickProcessor)

            // Added before the listener is registered, so the delay exists before a load event can
            // release it.
            initialTickProcessor.addDelay(tick)

            this.server.pluginManager.registerEvents(tick, BukkitPlugin.INSTANCE)
        }
    }

}
