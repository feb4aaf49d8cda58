package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.tick.DelayInitialTick
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.log.Log
import io.fairyproject.mc.scheduler.MCSchedulers
import org.bukkit.Bukkit

@InjectableComponent
class InitialTickManager : InitialTickProcessor {

    private val tasks: MutableList<InitialTick> = mutableListOf()
    private val delayTicks: MutableList<DelayInitialTick> = mutableListOf()

    private var isInitialized: Boolean = false

    override var isWaitingForInitTick: Boolean = false
        private set

    // One tick after startup, run the queued tasks unless a registered delay still blocks them.
    @PostInitialize
    fun scheduleDelayCheck() {
        // Delays are checked only once, one tick after startup; if any blocks, process is not
        // called here and must be called later.
        MCSchedulers.getGlobalScheduler().schedule({
            for (tick in this.delayTicks) {
                if (!tick.canPass()) {
                    this.isWaitingForInitTick = true
                    Log.info("Initial Tick Blocked.")
                    return@schedule
                }
            }

            this.process()
        }, 1)
    }

    /**
     * Before process finishes, tasks are queued; afterwards they run at once on the caller's
     * thread.
     */
    override fun addTask(priority: Int, runnable: Runnable) {
        if (this.isInitialized) {
            runnable.run()
        } else {
            this.tasks.add(InitialTick(priority, runnable))
        }
    }

    override fun addDelay(tick: DelayInitialTick) {
        this.delayTicks.add(tick)
    }

    override fun process() {
        if (this.tasks.size > 1) {
            // Ascending priority: lower values run first, and equal priorities keep the order they
            // were added.
            this.tasks.sortBy { it.order }
        }

        // By index, so a task that a running task adds runs in this pass too, after the others.
        var index = 0
        while (index < this.tasks.size) {
            val task = this.tasks[index++]
            try {
                task.runnable.run()
            } catch (throwable: Throwable) {
                Log.error("Failed to run initial tick task!", throwable)
            }
        }

        // Players online before the tasks ran (e.g. after a reload) get their chunks sent again,
        // now through the obfuscation set up above (their new raytracers hold none yet).
        for (player in Bukkit.getOnlinePlayers()) {
            player.resendChunksInView()
        }

        // Set last, so tasks added while process is running are queued (and run by the loop above)
        // rather than run at once.
        this.isInitialized = true
    }

}
