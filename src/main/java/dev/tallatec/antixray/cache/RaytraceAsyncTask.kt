package dev.tallatec.antixray.cache

/**
 * Runnable wrapper so one player's trace can run on an executor or scheduler.
 */
class RaytraceAsyncTask(private val player: RaytracePlayer): Runnable {

    override fun run() {
        // Called every time, but trace() only traces on every raytraceRate-th call.
        this.player.trace()
    }

}
