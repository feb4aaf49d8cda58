// Stand-in for the framework's MCMetadata: one MetaStorage per entity (by UUID), per world (by name) or per object.
package io.fairyproject.mc.data;

import io.fairyproject.data.MetaStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public final class MCMetadata {

    private static final Map<Object, MetaStorage> STORAGES = new ConcurrentHashMap<>();

    public static MetaStorage provide(Object object) {
        return STORAGES.computeIfAbsent(key(object), k -> new MetaStorage());
    }

    public static MetaStorage provideWorld(String worldName) {
        return STORAGES.computeIfAbsent("world:" + worldName, k -> new MetaStorage());
    }

    public static void remove(Object object) {
        STORAGES.remove(key(object));
    }

    public static void clear() {
        STORAGES.clear();
    }

    private static Object key(Object object) {
        if (object instanceof Entity) {
            return ((Entity) object).getUniqueId();
        }
        if (object instanceof World) {
            return "world:" + ((World) object).getName();
        }
        return object;
    }

    private MCMetadata() {
    }
}
