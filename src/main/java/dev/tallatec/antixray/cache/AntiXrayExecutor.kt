/*
 * Runs anti-xray work on one scheduler thread that ticks every 50 ms, first draining queued tasks
 * and then blocking until the plugin's callables finish on a fixed worker pool. Calls to execute
 * from other threads are queued for the next tick, while calls made on the scheduler thread run at
 * once. Each tick records its own duration into rolling averages, and every 20th tick turns
 * elapsed time into a ticks-per-second sample for the TPS trackers. Shutdown stops both pools,
 * waits for them, then runs any leftover queued tasks on the calling thread.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.config.GlobalAntiXrayConfig
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreDestroy
import io.fairyproject.log.Log
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

@InjectableComponent
class AntiXrayExecutor(
    private val plugin: AntiXrayPlugin,
    config: GlobalAntiXrayConfig
) : Executor {

    private val scheduler =
        Executors.newSingleThreadScheduledExecutor { task -> createSchedulerThread(task) }
    /**
     * The worker count comes from config but is never below one, so threads = 0 or a negative
     * value still gives one worker.
     */
    private val workers = Executors.newFixedThreadPool(
        Math.max(config.threads, 1)
    ) { task -> createWorkerThread(task) }
    /**
     * This is assigned only when the scheduler creates its thread, which happens once
     * postInitialize schedules the tick; execute reads it, so execute needs that to have happened
     * first.
     */
    private lateinit var thread: Thread
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    @PostInitialize
    fun postInitialize() {
        // The first tick runs after 50 ms. Because the rate is fixed, a tick that overruns is
        // followed at once by catch-up ticks, and ticks never overlap.
        this.scheduler.scheduleAtFixedRate(
            this::tick,
            50L,
            50L,
            TimeUnit.MILLISECONDS
        )
    }

    @PreDestroy
    fun preDestroy() {
        this.scheduler.shutdown()
        this.workers.shutdown()
        this.scheduler.awaitTermination(10, TimeUnit.SECONDS)
        this.workers.awaitTermination(10, TimeUnit.SECONDS)
        // The scheduler has stopped by now, so queued tasks run here on the destroying thread
        // instead.
        for (runnable in this.tasks) {
            runnable.run()
        }
        this.tasks.clear()
    }

    override fun execute(command: Runnable) {
        // Running inline keeps work issued from inside a tick in order, without waiting for the
        // next tick.
        if (Thread.currentThread() == this.thread) {
            command.run()
        } else {
            this.tasks.add(command)
        }
    }

    val average5 = TpsTracker(5)
    val average60 = TpsTracker(60)
    val average300 = TpsTracker(300)
    val average900 = TpsTracker(900)
    val counter100 = RollingAverage(100)
    val counter200 = RollingAverage(200)
    val counter1200 = RollingAverage(1200)

    private var tickCount = 0
    private var lastNanos = System.nanoTime()
    /**
     * One sample every 20 ticks, measured against 20 seconds in nanos, so 20 ticks of exactly
     * 50 ms yield 20 ticks per second: 2.0E10 / 1.0E9 = 20.
     */
    private val windowNanos = BigDecimal(1.0E9).multiply(BigDecimal(20))

    private fun tick() {
        this.tickCount++
        val now = System.nanoTime()
        // At 50 ms per tick, this takes a sample about once a second.
        if (this.tickCount % 20 == 0) {
            this.recordElapsed(now)
        }

        try {
            var runnable: Runnable?
            while ((tasks.poll().also { runnable = it }) != null) {
                // The inner catch logs each failing task, so one exception does not stop the rest
                // of the queue from draining.
                try {
                    runnable!!.run()
                } catch (throwable: Throwable) {
                    Log.error(
                        "An error occurred while executing a task",
                        throwable
                    )
                }
            }
        } catch (throwable: Throwable) {
            Log.error("An error occurred while executing a task", throwable)
        }

        try {
            // invokeAll blocks until every callable completes, so each tick also waits for all
            // worker output.
            workers.invokeAll(plugin.callables())
        } catch (ex: InterruptedException) {
            Thread.currentThread().interrupt()
        } catch (ignored: RejectedExecutionException) {
            // rejected once the worker pool has been shut down
        } catch (throwable: Throwable) {
            Log.error(
                "An error occurred while executing a task",
                throwable
            )
        }

        // Measured from the start of the tick, so it covers both task draining and worker time.
        val elapsed = System.nanoTime() - now
        this.counter100.set(this.tickCount, elapsed)
        this.counter200.set(this.tickCount, elapsed)
        this.counter1200.set(this.tickCount, elapsed)
    }

    private fun recordElapsed(now: Long) {
        val elapsed = now - this.lastNanos
        // Zero elapsed nanos would throw ArithmeticException here; a 2 s gap for 20 ticks reports 10.
        val avg = windowNanos.divide(BigDecimal(elapsed), 30, RoundingMode.HALF_UP)
        this.average5.add(avg, elapsed)
        this.average60.add(avg, elapsed)
        this.average300.add(avg, elapsed)
        this.average900.add(avg, elapsed)
        // This moves only on sampling ticks, so the first sample measures from construction.
        this.lastNanos = now
    }

    private fun createSchedulerThread(runnable: Runnable): Thread {
        val thread: Thread = Thread(runnable, "AntiXray-Scheduler-Thread")
        // Saving the thread lets execute recognise calls made from the scheduler itself.
        this.thread = thread
        thread.setDaemon(true)
        thread.setUncaughtExceptionHandler { _: Thread, ex: Throwable ->
            Log.error(
                "An error occurred in the AntiXray thread",
                ex
            )
        }
        return thread
    }

    private fun createWorkerThread(runnable: Runnable): Thread {
        val thread: Thread = Thread(runnable, "AntiXray-Worker-Thread")
        thread.setDaemon(true)
        thread.setUncaughtExceptionHandler { _: Thread, e: Throwable ->
            Log.error(
                "An error occurred in the AntiXray thread",
                e
            )
        }
        return thread
    }
}
