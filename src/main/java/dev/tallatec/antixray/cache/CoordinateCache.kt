/*
 * Caches chunk section data in a concurrent table keyed by a single long built from chunk x and z.
 * All lookups and removals by coordinates go through LongHash.toLong to build that key.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.concurrentutil.map.ConcurrentLong2ReferenceChainedHashTable
import java.util.function.Function

class CoordinateCache : ChunkEntryCache {
    private val table = ConcurrentLong2ReferenceChainedHashTable<ChunkSections>()

    override fun get(x: Int, z: Int): ChunkSections? {
        return table[LongHash.toLong(x, z)]
    }

    /**
     * The entry is stored under the value's own key, so get and removeAt find it only if that key
     * equals LongHash.toLong of the same coordinates.
     */
    override fun put(value: ChunkSections) {
        table.put(value.key, value)
    }

    override fun remove(value: ChunkSections) {
        table.remove(value.key)
    }

    override fun removeAt(x: Int, z: Int): ChunkSections? {
        return table.remove(LongHash.toLong(x, z))
    }

    /**
     * The factory receives the combined long key, not x and z separately.
     */
    override fun computeIfAbsent(x: Int, z: Int, function: Function<Long, ChunkSections>): ChunkSections {
        return table.computeIfAbsent(LongHash.toLong(x, z)
        ) { function.apply(it) }
    }

    override fun forEach(function: (ChunkSections) -> Unit) {
        for (cachedValue in table.valueIterator()) {
            function(cachedValue)
        }
    }

    override fun clear() {
        table.clear()
    }
}
