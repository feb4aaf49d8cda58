// Stand-in for the framework's MCSchedulers: on a non-regionised server the global, chunk and entity schedulers are the main thread.
package io.fairyproject.mc.scheduler;

import io.fairyproject.mc.MCWorld;

public final class MCSchedulers {

    private static final MCScheduler MAIN = new MCScheduler(false);
    private static final MCScheduler ASYNC = new MCScheduler(true);

    public static MCScheduler getGlobalScheduler() {
        return MAIN;
    }

    public static MCScheduler getAsyncScheduler() {
        return ASYNC;
    }

    public static MCScheduler getChunkScheduler(MCWorld world, int chunkX, int chunkZ) {
        return MAIN;
    }

    public static MCScheduler getEntityScheduler(Object entity) {
        return MAIN;
    }

    private MCSchedulers() {
    }
}
