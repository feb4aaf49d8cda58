// Stand-in for NMS 1.8.8's IntHashMap, the int-keyed hash map (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap<V> {
    private final Map<Integer, V> map = new HashMap<>();

    public V get(int key) {
        return map.get(key);
    }
}
