// Stand-in for the framework's ScheduledTask: a scheduled run that can be cancelled.
package io.fairyproject.scheduler;

import org.bukkit.scheduler.BukkitTask;

public class ScheduledTask<T> implements AutoCloseable {

    private final BukkitTask task;

    public ScheduledTask(BukkitTask task) {
        this.task = task;
    }

    @Override
    public void close() {
        this.task.cancel();
    }
}
