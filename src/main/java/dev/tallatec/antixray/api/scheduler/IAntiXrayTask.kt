package dev.tallatec.antixray.api.scheduler

import java.util.concurrent.Callable

/**
 * Callable lets the task be handed to an executor; the delay, reinitialize and add methods
 * configure it around that single call.
 */
interface IAntiXrayTask : Callable<Any> {
    /**
     * Delays the task.
     *
     * @param delay the delay
     */
    fun delay(delay: Long)

    /**
     * Starts the task.
     */
    fun start()

    /**
     * Reinitializes the task.
     *
     * @param delay the delay
     */
    fun reinitialize(delay: Long)

    /**
     * Stops the task.
     */
    fun stop()

    /**
     * Adds a task to be run on the main thread.
     *
     * @param task the task to run
     */
    fun addMainTask(task: Runnable)

    /**
     * Adds a task to be run asynchronously.
     *
     * @param task the task to run
     */
    fun addAsyncTask(task: Runnable)

    /**
     * Adds a task to be run on reinitialization.
     *
     * @param task the task to run
     */
    fun addReinitializeTask(task: Runnable)
}
