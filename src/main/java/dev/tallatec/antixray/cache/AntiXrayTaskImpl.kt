/*
 * Runs a player's anti-xray work on a per-player schedule. start() calls tick() repeatedly: it
 * first counts the delay down, flushing the player's packet queue when it reaches zero, then runs
 * the main tasks once the queue is ready. Async tasks run only when call() is invoked, the queue
 * is ready and it has nothing pending. reinitialize() runs its hooks and then restarts the delay,
 * which also marks the queue as not processing. A ChunkAccessError ends the rest of that pass,
 * while other errors are logged and the next task still runs.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.scheduler.IAntiXrayTask
import io.fairyproject.log.Log
import io.fairyproject.mc.MCPlayer
import io.fairyproject.scheduler.ScheduledTask
import org.bukkit.entity.Player

class AntiXrayTaskImpl(private val player: MCPlayer) : IAntiXrayTask {

    private val mainTasks = mutableListOf<Runnable>()
    private val asyncTasks = mutableListOf<Runnable>()
    private val reinitializeTasks = mutableListOf<Runnable>()

    /**
     * Starting at 10, the tenth tick after start() flushes the queue and returns, so main tasks
     * can first run on the eleventh tick.
     */
    private var remainingDelay = 10L

    /**
     * Looked up on first use rather than at construction.
     */
    private val packetQueue by lazy {
        player.`as`(Player::class.java).metaStorage().getOrThrow(AntiXrayKeys.packetQueueKey)
    }

    private fun tick() {
        // Count down the delay and flush the queue once it runs out
        if (this.remainingDelay > 0) {
            this.remainingDelay--
            if (this.remainingDelay == 0L) {
                this.packetQueue.flush()
            }
            return
        }

        if (!this.packetQueue.isReady()) {
            return
        }

        for (task in this.mainTasks) {
            try {
                task.run()
            } catch (e: ChunkAccessError) {
                break
            } catch (e: Throwable) {
                Log.error("An error occurred in the AntiXray main task", e)
                e.printStackTrace()
            }
        }
    }

    private fun runAsyncTasks() {
        // Async tasks are skipped while the queue is delayed or still holds packets, so call() may
        // do no work.
        if (this.packetQueue.hasPendingTasks() || !this.packetQueue.isReady()) {
            return
        }
        for (task in this.asyncTasks) {
            try {
                task.run()
            } catch (e: ChunkAccessError) {
                break
            } catch (e: Throwable) {
                Log.error("An error occurred in the AntiXray async task", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Calling stop() before start() throws, because this is not yet initialized.
     */
    private lateinit var task: ScheduledTask<*>

    override fun delay(ticks: Long) {
        // A delay of 0 or less counts down from 1, so tick() still flushes the queue on the next tick.
        this.remainingDelay = ticks.coerceAtLeast(1L)
        this.packetQueue.setProcessing(false)
    }

    override fun start() {
        this.task = this.player.scheduler.scheduleAtFixedRate({ tick() }, 1, 1)
    }

    override fun reinitialize(ticks: Long) {
        // These hooks run before the delay is reset.
        for (task in this.reinitializeTasks) {
            task.run()
        }

        this.delay(ticks)
    }

    override fun stop() {
        this.task.close()
    }

    override fun addMainTask(runnable: Runnable) {
        this.mainTasks.add(runnable)
    }

    override fun addAsyncTask(runnable: Runnable) {
        this.asyncTasks.add(runnable)
    }

    override fun addReinitializeTask(runnable: Runnable) {
        this.reinitializeTasks.add(runnable)
    }

    override fun call() {
        this.runAsyncTasks()
    }

}
