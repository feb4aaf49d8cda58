// Stand-in for the framework's MetaStorage: thread-safe typed values held for one object.
package io.fairyproject.data;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class MetaStorage {

    private final ConcurrentMap<MetaKey<?>, Object> values = new ConcurrentHashMap<>();

    public <T> T getOrNull(MetaKey<T> key) {
        return key.getType().cast(this.values.get(key));
    }

    public <T> T getOrDefault(MetaKey<T> key, T defaultValue) {
        T value = this.getOrNull(key);
        return value != null ? value : defaultValue;
    }

    public <T> T getOrThrow(MetaKey<T> key) {
        T value = this.getOrNull(key);
        if (value == null) {
            throw new NoSuchElementException("No value for " + key);
        }
        return value;
    }

    public <T> void put(MetaKey<T> key, T value) {
        if (value == null) {
            this.values.remove(key);
        } else {
            this.values.put(key, value);
        }
    }

    public <T> void set(MetaKey<T> key, T value) {
        this.put(key, value);
    }

    public <T> T remove(MetaKey<T> key) {
        return key.getType().cast(this.values.remove(key));
    }

    public boolean contains(MetaKey<?> key) {
        return this.values.containsKey(key);
    }

    public <T> void ifPresent(MetaKey<T> key, Consumer<T> consumer) {
        T value = this.getOrNull(key);
        if (value != null) {
            consumer.accept(value);
        }
    }

    public <T> T computeIfAbsent(MetaKey<T> key, Supplier<T> supplier) {
        // Not ConcurrentHashMap.computeIfAbsent: the supplier may itself use this storage.
        T value = this.getOrNull(key);
        if (value == null) {
            T created = supplier.get();
            value = key.getType().cast(this.values.putIfAbsent(key, created));
            if (value == null) {
                value = created;
            }
        }
        return value;
    }

    public void clear() {
        this.values.clear();
    }
}
