package dev.tallatec.antixray.api.scheduler

import org.bukkit.entity.Player

/**
 * Tracks at most one task per player; get is expected to be called only after isPresent returns
 * true or start has run.
 */
interface IAntiXrayTaskManager {
    /**
     * Checks if the player is present in the task manager.
     *
     * @param player the player to check
     * @return true if the player is present, false otherwise
     */
    fun isPresent(player: Player): Boolean

    /**
     * Gets the task for the given player.
     *
     * @param player the player to get the task for
     * @return the task for the player
     */
    operator fun get(player: Player): IAntiXrayTask

    /**
     * Starts the task for the given player.
     *
     * @param player the player to start the task for
     * @return the started task
     */
    fun start(player: Player): IAntiXrayTask

    /**
     * Stops the task for the given player.
     *
     * @param player the player to stop the task for
     */
    fun stop(player: Player)
}
