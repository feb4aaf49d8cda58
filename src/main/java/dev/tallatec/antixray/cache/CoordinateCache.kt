package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.concurrentutil.map.ConcurrentLong2ReferenceChainedHashTable
import java.util.function.Function

/**
 * Maps packed (x, z) coordinates to cached values in a concurrent table, so all lookups go through
 * one long key.
 */
class CoordinateCache : CoordinateMap {
    private val table = ConcurrentLong2ReferenceChainedHashTable<CachedValue>()

    override fun get(x: Int, z: Int): CachedValue? {
        return table[LongHash.toLong(x, z)]
    }

    override fun put(value: CachedValue) {
        // Keys by value.key, which must equal LongHash.toLong(x, z) for the same coordinates, or
        // get(x, z) will miss it.
        table.put(value.key, value)
    }

    override fun remove(value: CachedValue) {
        table.remove(value.key)
    }

    override fun remove(x: Int, z: Int): CachedValue? {
        return table.remove(LongHash.toLong(x, z))
    }

    override fun computeIfAbsent(x: Int, z: Int, function: Function<Long, CachedValue>): CachedValue {
        // The function receives the packed long key, not x and z.
        return table.computeIfAbsent(LongHash.toLong(x, z)
        ) { function.apply(it) }
    }

    override fun forEach(function: (CachedValue) -> Unit) {
        for (cachedValue in table.valueIterator()) {
            function(cachedValue)
        }
    }

    override fun clear() {
        table.clear()
    }
}
