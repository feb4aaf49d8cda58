/*
 * Blocks the initial tick until the first ItemsAdder load event, then lets the processor run it if
 * it was already waiting.
 */
package dev.tallatec.antixray.hook.itemsadder

import dev.tallatec.antixray.api.tick.DelayInitialTick
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent
import io.fairyproject.log.Log
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

class ItemsAdderDelayInitialTick(private val initialTickProcessor: InitialTickProcessor) : DelayInitialTick, Listener {

    private var loaded: Boolean = false

    override fun canPass(): Boolean = loaded

    @EventHandler
    fun onItemsAdderLoadData(event: ItemsAdderLoadDataEvent) {
        // Later load events are ignored, so process is triggered at most once.
        if(this.loaded)
            return

        this.loaded = true

        // If the processor is not waiting yet, it later finds canPass returning true instead.
        if(initialTickProcessor.isWaitingForInitTick) {
            Log.info("[RaytraceAntiXray] ItemsAdder loaded, processing initial tick...")
            initialTickProcessor.process()
        }
    }

}
