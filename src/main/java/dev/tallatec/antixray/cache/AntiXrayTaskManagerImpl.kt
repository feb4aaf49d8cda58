/*
 * Keeps one task per player, keyed by UUID, and starts and stops them through the manager;
 * Tasks.cleanup removes the player's raytrace entry first, then stops the task.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.scheduler.IAntiXrayTask
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import io.fairyproject.container.Containers
import io.fairyproject.container.InjectableComponent
import org.bukkit.entity.Player
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@InjectableComponent
class AntiXrayTaskManagerImpl : IAntiXrayTaskManager {

    /**
     * A concurrent map, so calls from more than one thread can read and change it.
     */
    private val tasksByPlayer: ConcurrentHashMap<UUID, AntiXrayTaskImpl> = ConcurrentHashMap()
    /**
     * A live view of the map's values, not a copy, so removals in stop show up here.
     */
    val tasks: Collection<IAntiXrayTask> = tasksByPlayer.values

    override fun isPresent(player: Player): Boolean = this.tasksByPlayer.containsKey(player.uniqueId)

    override fun get(player: Player): IAntiXrayTask =this.tasksByPlayer[player.uniqueId] ?:
    throw IllegalStateException("The player ${player.name} does not have a task")

    /**
     * The task is started before it is stored, so isPresent turns true only after start has run.
     */
    override fun start(player: Player): IAntiXrayTask {
        val task = AntiXrayTaskImpl(player.toMcPlayer())
        task.start()
        this.tasksByPlayer[player.uniqueId] = task
        return task
    }

    override fun stop(player: Player) {
        // Removing first means that a second stop, or a stop without a start, returns quietly.
        val task = this.tasksByPlayer.remove(player.uniqueId) ?: return
        task.stop()
    }

}

object Tasks {

    /**
     * Per-player clean-up at disable: the raytrace player, then the task (as on quit).
     */
    @JvmStatic
    fun cleanup(player: Player) {
        Containers.get(RaytraceManager::class.java).removeRaytracePlayer(player)
        Containers.get(AntiXrayTaskManagerImpl::class.java).stop(player)
    }
}
