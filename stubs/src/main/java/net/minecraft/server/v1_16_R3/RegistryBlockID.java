// Stand-in for NMS RegistryBlockID (host: Paper 1.16.5): the id <-> value table of the global block-state ids.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RegistryBlockID<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    void add(T value) {
        ids.put(value, byId.size());
        byId.add(value);
    }

    public int getId(T value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public T fromId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    public int size() {
        return byId.size();
    }
}
