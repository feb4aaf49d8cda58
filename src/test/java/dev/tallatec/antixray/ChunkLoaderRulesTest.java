package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.nms.ChunkHandle;
import dev.tallatec.antixray.cache.AsyncChunkLoader;
import dev.tallatec.antixray.cache.ChunkLookup;
import dev.tallatec.antixray.cache.PriorityTaskQueue.Priority;
import dev.tallatec.antixray.config.AntiXrayConfig;
import dev.tallatec.antixray.config.AntiXrayConfigService;
import dev.tallatec.antixray.nms.Native;
import io.fairyproject.container.Containers;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.jupiter.api.Test;

/** The per-world async loader's rules, on loaders built the way AsyncChunkLoaderFactory builds them. */
class ChunkLoaderRulesTest extends HostTest {

    /**
     * Chunk x of every load the loader starts, in call order. These lists are written from other
     * threads, hence copy-on-write.
     */
    final List<Integer> loads = new CopyOnWriteArrayList<>();
    final List<Thread> lookups = new CopyOnWriteArrayList<>();
    /**
     * When set, every load returns this future instead of a completed result.
     */
    CompletableFuture<ChunkHandle> failure;

    AsyncChunkLoader loader(ChunkLookup source, int perTick, ChunkHandle result) throws Exception {
        start();
        AntiXrayConfig config = Containers.get(AntiXrayConfigService.class).getConfig(world);
        // The per-tick load limit: 1 makes the load order visible one tick at a time, while 10
        // loads everything in one tick.
        config.setMaxChunkLoadPerTick(perTick);
        return new AsyncChunkLoader(source, (x, z) -> {
            loads.add(x);
            return failure != null ? failure : CompletableFuture.completedFuture(result);
        }, config);
    }

    /**
     * Done once the expected lookup threads exist and none is still inside AsyncChunkLoader, so
     * the queue is final before tick().
     */
    boolean lookupsDone(int count) throws InterruptedException {
        return await(() -> lookups.size() == count && lookups.stream().allMatch(t -> Arrays.stream(t.getStackTrace())
                .noneMatch(f -> f.getClassName().startsWith(AsyncChunkLoader.class.getName()))), 5);
    }

    /** A raise that arrives while the chunk source is still looking reaches the queued load. */
    @Test
    void raiseDuringSourceLookupKeepsPriority() throws Exception {
        CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
        AsyncChunkLoader loader = loader((x, z) -> {
            lookups.add(Thread.currentThread());
            // Only chunk 41 blocks in the source, keeping its lookup open while its priority is
            // raised.
            if (x == 41) {
                entered.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // null means the source does not hold the chunk, so a load gets queued.
            return null;
        }, 1, null);
        loader.loadAsync(40, 40, Priority.NORMAL);
        loader.loadAsync(41, 41, Priority.NORMAL);
        assertTrue(await(() -> entered.getCount() == 0, 5), "source not asked");
        // Raised while the lookup for 41 is still blocked.
        loader.loadAsync(41, 41, Priority.URGENT);
        release.countDown();
        assertTrue(lookupsDone(2), "source lookups still running");
        loader.tick();
        loader.tick();
        // One load per tick: 41 comes before 40 only if the URGENT raise reached the entry queued
        // after the lookup.
        assertEquals(List.of(41, 40), loads);
    }

    /** One load per chunk however often it is asked for or raised; a finished request is dropped, null and failure included. */
    @Test
    void requestsShareOneLoadAndAreDroppedWhenDone() throws Exception {
        AsyncChunkLoader loader = loader(null, 10, null);
        CompletableFuture<?> first = loader.loadAsync(5, 5, Priority.NORMAL);
        // A repeat request, raised or not, gets the first request's future.
        assertSame(first, loader.loadAsync(5, 5, Priority.HIGH));
        assertSame(first, loader.loadAsync(5, 5, Priority.NORMAL));
        loader.tick();
        // Three requests, one load.
        assertEquals(List.of(5), loads);
        assertTrue(first.isDone());
        assertNull(first.join());
        CompletableFuture<?> again = loader.loadAsync(5, 5, Priority.NORMAL);
        // A finished request is forgotten, so the next ask makes a new future and a new load.
        assertTrue(again != first && !again.isDone());
        loader.tick();
        assertEquals(List.of(5, 5), loads);
        failure = CompletableFuture.failedFuture(new IllegalStateException("load failed"));
        CompletableFuture<?> failed = loader.loadAsync(6, 6, Priority.NORMAL);
        loader.tick();
        assertTrue(failed.isDone());
        // A failed load completes with null rather than exceptionally, so join() does not throw.
        assertNull(failed.join());
        assertTrue(loader.loadAsync(6, 6, Priority.NORMAL) != failed);
    }

    /** A chunk the source already holds completes from it without a queued load, and its request is dropped. */
    @Test
    void sourceHitSkipsTheLoader() throws Exception {
        AsyncChunkLoader loader = loader((x, z) -> {
            lookups.add(Thread.currentThread());
            // Returns the chunk the world already holds, which counts as a source hit.
            return Native.INSTANCE.getChunkAt(world, x, z);
        }, 10, null);
        CompletableFuture<?> hit = loader.loadAsync(0, 0, Priority.NORMAL);
        assertTrue(await(hit::isDone, 5), "source hit not completed");
        assertTrue(lookupsDone(1));
        loader.tick();
        assertEquals(List.of(), loads);
        CompletableFuture<?> next = loader.loadAsync(0, 0, Priority.NORMAL);
        assertTrue(next != hit && await(next::isDone, 5));
    }
}
