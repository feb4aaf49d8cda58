/*
 * Watches one player's world; when it changes, it reinitializes the player's task with the new
 * world's delay and fires a PlayerReinitializeEvent.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.event.PlayerReinitializeEvent
import dev.tallatec.antixray.api.scheduler.IAntiXrayTask
import org.bukkit.World
import org.bukkit.entity.Player

class WorldChangeWatcher(private val player: Player,
                         private val task: IAntiXrayTask) : Runnable {

    /**
     * The last world seen, set to the player's world at construction.
     */
    private var world: World = player.world

    override fun run() {
        if (this.player.world == this.world) {
            return
        }

        this.world = this.player.world

        // Uses 10 when no raytrace world is found for the new world.
        task.reinitialize(
            this.world.getRaytraceWorldOrNull()?.getDelay() ?: 10L
        )
        PlayerReinitializeEvent(this.player, this.world).call()

        throw ChunkAccessError.current
    }

}
