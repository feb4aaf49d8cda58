// Stand-in for CraftBukkit's scheduler (host: Paper 1.16.5): sync tasks run in the server's tick, async tasks on a thread pool.
package org.bukkit.craftbukkit.v1_16_R3.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final List<CraftTask> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Craft Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    /**
     * Accepts tasks of disabled plug-ins; CraftBukkit throws IllegalPluginAccessException for
     * them.
     */
    private synchronized CraftTask add(Plugin plugin, Runnable task, long delay, long period, boolean sync) {
        CraftTask craftTask = new CraftTask(ids.incrementAndGet(), plugin, task, sync, currentTick + Math.max(0, delay), period);
        tasks.add(craftTask);
        return craftTask;
    }

    /** Runs the sync tasks due at this tick and starts the due async ones; called once per server tick. */
    public void mainThreadHeartbeat(long tick) {
        List<CraftTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick = tick;
            tasks.removeIf(CraftTask::isCancelled);
            for (CraftTask task : tasks) if (task.nextRun <= tick) due.add(task);
        }
        for (CraftTask task : due) {
            if (task.isCancelled()) continue;
            if (task.isSync()) task.run();
            else async.execute(task);
            if (task.period > 0) task.nextRun = tick + task.period;
            else task.cancel();
        }
    }

    public void shutdown() {
        synchronized (this) {
            tasks.forEach(CraftTask::cancel);
        }
        async.shutdown();
        try {
            async.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, 0, 0, true);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0, true);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Here and in the async timer, a negative period repeats every tick; CraftBukkit runs such
        // a task once.
        return add(plugin, task, delay, Math.max(1, period), true);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, 0, 0, false);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0, false);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period), false);
    }

    public synchronized void cancelTask(int taskId) {
        tasks.stream().filter(t -> t.getTaskId() == taskId).forEach(CraftTask::cancel);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.getOwner() == plugin).forEach(CraftTask::cancel);
    }

    static final class CraftTask implements BukkitTask, Runnable {
        private final int id;
        private final Plugin owner;
        private final Runnable task;
        private final boolean sync;
        final long period;
        volatile long nextRun;
        private volatile boolean cancelled;

        CraftTask(int id, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.task = task;
            this.sync = sync;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable throwable) {
                java.util.logging.Logger.getLogger("Minecraft").log(java.util.logging.Level.WARNING, "Task #" + id + " generated an exception", throwable);
            }
        }

        public int getTaskId() {
            return id;
        }

        public Plugin getOwner() {
            return owner;
        }

        public boolean isSync() {
            return sync;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
