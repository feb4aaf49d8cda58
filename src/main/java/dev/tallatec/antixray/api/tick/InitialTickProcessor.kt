package dev.tallatec.antixray.api.tick

/**
 * Runs queued work in order one tick after start-up, but only after every added delay allows it to
 * pass.
 */
interface InitialTickProcessor {
    /**
     * Adds a task to the processor.
     *
     * @param tick the task's order within the initial tick (lower runs first), not a tick count
     * @param task the task to run
     */
    fun addTask(tick: Int, task: Runnable)

    /**
     * Adds a delay to the processor.
     *
     * @param delay the delay to add
     */
    fun addDelay(delay: DelayInitialTick)

    /**
     * Processes the tasks and delays.
     */
    fun process()

    /**
     * Returns true if the processor is waiting for the initial tick.
     *
     * @return true if waiting for the initial tick
     */
    val isWaitingForInitTick: Boolean
}
