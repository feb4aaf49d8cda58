/*
 * Holds ChunkSections in a concurrent map keyed by a Long packed from chunk x and z with LongHash;
 * entries are stored and removed by their own key, and looked up by coordinates.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash

import java.util.concurrent.ConcurrentHashMap
import java.util.function.Function

class ChunkCacheMap : ChunkEntryCache {

    /**
     * 512 is only the initial capacity; the map grows beyond it.
     */
    private val map = ConcurrentHashMap<Long, ChunkSections>(512)

    override operator fun get(x: Int, z: Int): ChunkSections? {
        return map[LongHash.toLong(x, z)]
    }

    override fun put(entry: ChunkSections) {
        map[entry.key] = entry
    }

    override fun remove(entry: ChunkSections) {
        map.remove(entry.key)
    }

    override fun removeAt(x: Int, z: Int): ChunkSections? {
        return map.remove(LongHash.toLong(x, z))
    }

    /**
     * Runs the mapping function at most once per absent key, atomically, so concurrent callers for
     * one chunk receive the same entry.
     */
    override fun computeIfAbsent(x: Int, z: Int, mappingFunction: Function<Long, ChunkSections>): ChunkSections {
        return map.computeIfAbsent(LongHash.toLong(x, z), mappingFunction)
    }

    override fun forEach(action: (ChunkSections) -> Unit) {
        // Weakly consistent iteration: entries changed during the loop may be missed, but nothing
        // throws.
        for (entry in map.values) {
            action(entry)
        }
    }

    override fun clear() {
        map.clear()
    }

}
