/*
 * Deduplicates chunk load requests by packed x/z key and gives every caller for the same chunk one
 * shared future. With a chunk source, loadAsync first looks the chunk up on the async scheduler
 * and falls back to a queued ChunkLoadTask when none is found; without one it queues the task
 * directly. tick runs the queued tasks, and removeChunk drops the map entry so a later request
 * starts fresh.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.cache.PriorityTaskQueue.Priority as TaskPriority
import dev.tallatec.antixray.config.AntiXrayConfig
import io.fairyproject.mc.scheduler.MCScheduler
import io.fairyproject.mc.scheduler.MCSchedulers
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

class AsyncChunkLoader(
    private val chunkSource: ChunkLookup?,
    private val loadHandler: ChunkLoader,
    private val config: AntiXrayConfig
) {

    private val scheduler: MCScheduler = MCSchedulers.getAsyncScheduler()
    private val tasks: PriorityTaskQueue<ChunkLoadTask> = PriorityTaskQueue()
    /**
     * Pending requests keyed by the packed x/z value; touched only while holding lock.
     */
    private val requests = Long2ObjectOpenHashMap<ChunkRequest>()
    private val lock = ReentrantLock()

    fun loadAsync(x: Int, z: Int, priority: TaskPriority): CompletableFuture<DirectChunk> {
        val key = LongHash.toLong(x, z)
        this.lock.lock()
        try {
            val existing = this.requests.get(key)
            // A repeat request only raises the existing priority and returns the future already
            // handed out, so no second load starts.
            if (existing != null) {
                existing.updatePriority(priority)
                return existing.future
            }
            val future = CompletableFuture<DirectChunk>()
            val task = if (this.chunkSource != null)
                this.queueRequest(x, z, future, priority)
            else
                this.createTask(x, z, future, priority)
            this.requests.put(key, task)
            return future
        } finally {
            this.lock.unlock()
        }
    }

    // Tries the already loaded chunk first; falls back to a queued load task if none is available.
    private fun queueRequest(x: Int, z: Int, future: CompletableFuture<DirectChunk>, priority: TaskPriority): ChunkRequest {
        val request = QueuedChunkRequest(future, priority)
        // The fallback task is built from request.priority as it stands when the lookup finishes,
        // so raises made while waiting carry over.
        scheduler.schedule {
            val handle: ChunkHandle? =
                this.chunkSource!!.getChunk(x, z)
            if (handle == null) {
                request.next = createTask(x, z, future, request.priority)
                return@schedule
            }
            future.complete(DirectChunk(x, z, handle))
            // Dropping the entry after completion lets the next loadAsync for this chunk begin a
            // new lookup.
            this.removeChunk(x, z)
        }
        return request
    }

    private fun createTask(x: Int, z: Int, future: CompletableFuture<DirectChunk>, priority: TaskPriority): ChunkRequest {
        val request = ChunkLoadTask(x, z, future, priority)
        // The initial state -1 never equals a priority ordinal, so this enqueues the new task
        // once.
        request.requeue()
        return request
    }

    fun removeChunk(x: Int, z: Int): Boolean {
        val key = LongHash.toLong(x, z)
        this.lock.lock()
        try {
            return this.requests.remove(key) != null
        } finally {
            this.lock.unlock()
        }
    }

    fun tick() {
        // Stops early when the queue is empty; a limit of zero or less runs nothing.
        for (i in 0 until this.config.maxChunkLoadPerTick) {
            val runnable = tasks.pollNext() ?: break
            runnable.run()
        }
    }

    interface ChunkRequest {
        val future: CompletableFuture<DirectChunk>
        fun updatePriority(priority: TaskPriority)
    }

    inner class ChunkLoadTask(
        val x: Int,
        val z: Int,
        override val future: CompletableFuture<DirectChunk>,
        priority: TaskPriority
    ) : Runnable, ChunkRequest {

        private val running = AtomicBoolean(false)
        /**
         * Priority ordinal the task was last enqueued at, or -1 before its first enqueue.
         */
        private val state = AtomicInteger(-1)
        private val priorityLevel = AtomicInteger(priority.ordinal)

        fun tryStart(): Boolean {
            return this.running.compareAndSet(false, true)
        }

        fun isState(value: Int): Boolean {
            return this.state.get() == value
        }

        override fun run() {
            // A task polled again after it has started returns here at once, so loadChunk is
            // called at most once per task.
            if (!this.running.compareAndSet(false, true)) return
            // The entry is dropped only after completion, so a request arriving in between
            // reuses the finished future. A failed load counts as no chunk, as a null handle does.
            loadHandler.loadChunk(this.x, this.z).exceptionally { null }.thenApply(ChunkLoadCallback(this, this@AsyncChunkLoader))
        }

        // Moves the task into the queue slot of its current priority level, if it changed.
        fun requeue() {
            while (true) {
                val snapshot = this.state.get()
                val priority = this.priorityLevel.get()
                if (snapshot == priority) return
                // The compare-and-set lets only one of several racing threads add the task for a
                // given level.
                if (!this.state.compareAndSet(snapshot, priority)) continue
                tasks.add(this, priority)
                return
            }
        }

        override fun updatePriority(priority: TaskPriority) {
            while (true) {
                val snapshot = this.priorityLevel.get()
                val updated = priority.ordinal
                // Priority only rises: from ordinal 1, a request with ordinal 0 leaves it at 1,
                // while ordinal 2 raises it to 2.
                if (snapshot >= updated) break
                if (this.priorityLevel.compareAndSet(snapshot, updated)) break
            }
            // Only tasks already enqueued and not yet started are moved to the new level.
            if (this.state.get() != -1 && !this.running.get()) this.requeue()
        }

    }

    inner class QueuedChunkRequest(
        override val future: CompletableFuture<DirectChunk>,
        var priority: TaskPriority
    ) : ChunkRequest {

        var next: ChunkRequest? = null

        override fun updatePriority(priority: TaskPriority) {
            if (this.priority.ordinal < priority.ordinal) {
                this.priority = priority
            }
            // Forwarded so a fallback task that already exists gets the raise too; that task
            // ignores lower values on its own.
            next?.updatePriority(priority)
        }

    }

}
