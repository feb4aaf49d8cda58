package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash

import java.util.concurrent.ConcurrentHashMap
import java.util.function.Function

class ChunkCacheMap : ChunkCache {

    private val map = ConcurrentHashMap<Long, ChunkEntry>(512)

    override operator fun get(x: Int, z: Int): ChunkEntry? {
        return map[LongHash.toLong(x, z)]
    }

    /**
     * Lookups pack x and z with LongHash.toLong, so entry.key must equal that value for get to
     * find this entry.
     */
    override fun put(entry: ChunkEntry) {
        map[entry.key] = entry
    }

    override fun remove(entry: ChunkEntry) {
        map.remove(entry.key)
    }

    override fun remove(x: Int, z: Int): ChunkEntry? {
        return map.remove(LongHash.toLong(x, z))
    }

    /**
     * computeIfAbsent is atomic: concurrent callers share one entry, and the function receives the
     * packed key.
     */
    override fun getOrCreate(x: Int, z: Int, mappingFunction: Function<Long, ChunkEntry>): ChunkEntry {
        return map.computeIfAbsent(LongHash.toLong(x, z), mappingFunction)
    }

    /**
     * Concurrent map values are weakly consistent, so entries added or removed during iteration
     * may be skipped without throwing.
     */
    override fun forEach(action: (ChunkEntry) -> Unit) {
        for (entry in map.values) {
            action(entry)
        }
    }

    override fun clear() {
        map.clear()
    }

}
