// Stand-in for ConcurrentUtil's ConcurrentLong2ReferenceChainedHashTable (relocated): a concurrent long-keyed map on ConcurrentHashMap.
package dev.tallatec.concurrentutil.map;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongFunction;

public class ConcurrentLong2ReferenceChainedHashTable<V> {
    private final ConcurrentHashMap<Long, V> map = new ConcurrentHashMap<>();

    public ConcurrentLong2ReferenceChainedHashTable() {
    }

    public V get(long key) {
        return map.get(key);
    }

    public V put(long key, V value) {
        return map.put(key, value);
    }

    public V remove(long key) {
        return map.remove(key);
    }

    public V computeIfAbsent(long key, LongFunction<? extends V> function) {
        return map.computeIfAbsent(key, boxed -> function.apply(boxed));
    }

    public Iterator<V> valueIterator() {
        return map.values().iterator();
    }

    public void clear() {
        map.clear();
    }
}
