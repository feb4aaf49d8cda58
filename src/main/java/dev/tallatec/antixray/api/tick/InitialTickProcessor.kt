package dev.tallatec.antixray.api.tick

/**
 * Runs queued work once its target tick is reached, but only after every added delay allows it to
 * pass.
 */
interface InitialTickProcessor {
    /**
     * Adds a task to the processor.
     *
     * @param tick the tick to run the task on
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
    fun isWaitingForInitTick(): Boolean
}
