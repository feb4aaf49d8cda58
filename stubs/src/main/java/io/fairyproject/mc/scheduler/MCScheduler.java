// Stand-in for the framework's MCScheduler: runs tasks on the Bukkit scheduler (main thread or async), counted in ticks.
package io.fairyproject.mc.scheduler;

import io.fairyproject.bukkit.FairyBukkitPlatform;
import io.fairyproject.scheduler.ScheduledTask;

import java.util.concurrent.Executor;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitScheduler;

public class MCScheduler implements Executor {

    private static final ThreadLocal<Boolean> IN_ASYNC_TASK = ThreadLocal.withInitial(() -> false);

    private final boolean async;

    MCScheduler(boolean async) {
        this.async = async;
    }

    public ScheduledTask<?> schedule(Runnable runnable) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        Runnable task = this.wrap(runnable);
        return new ScheduledTask<>(this.async
                ? scheduler.runTaskAsynchronously(FairyBukkitPlatform.PLUGIN, task)
                : scheduler.runTask(FairyBukkitPlatform.PLUGIN, task));
    }

    public ScheduledTask<?> schedule(Runnable runnable, long delayTicks) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        Runnable task = this.wrap(runnable);
        return new ScheduledTask<>(this.async
                ? scheduler.runTaskLaterAsynchronously(FairyBukkitPlatform.PLUGIN, task, delayTicks)
                : scheduler.runTaskLater(FairyBukkitPlatform.PLUGIN, task, delayTicks));
    }

    public ScheduledTask<?> scheduleAtFixedRate(Runnable runnable, long delayTicks, long periodTicks) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        Runnable task = this.wrap(runnable);
        return new ScheduledTask<>(this.async
                ? scheduler.runTaskTimerAsynchronously(FairyBukkitPlatform.PLUGIN, task, delayTicks, periodTicks)
                : scheduler.runTaskTimer(FairyBukkitPlatform.PLUGIN, task, delayTicks, periodTicks));
    }

    public boolean isCurrentThread() {
        return this.async ? IN_ASYNC_TASK.get() : Bukkit.isPrimaryThread();
    }

    @Override
    public void execute(Runnable command) {
        this.schedule(command);
    }

    private Runnable wrap(Runnable runnable) {
        if (!this.async) {
            return runnable;
        }
        return () -> {
            IN_ASYNC_TASK.set(true);
            try {
                runnable.run();
            } finally {
                IN_ASYNC_TASK.set(false);
            }
        };
    }
}
