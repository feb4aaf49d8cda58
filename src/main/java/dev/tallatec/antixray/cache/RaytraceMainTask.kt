package dev.tallatec.antixray.cache

class RaytraceMainTask(
    private val player: RaytracePlayer
) : Runnable {
    /**
     * Runs one processing pass for this player, so it can be scheduled.
     */
    override fun run() {
        // Rereads the player's eye into vision and sends the block updates queued by trace.
        player.process()
    }
}
