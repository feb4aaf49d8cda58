// Stand-in for the framework's MetaKey: a typed key into a MetaStorage (keys compare by identity).
package io.fairyproject.data;

public final class MetaKey<T> {

    private final String name;
    private final Class<T> type;

    private MetaKey(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <T> MetaKey<T> create(String name, Class<T> type) {
        return new MetaKey<>(name, type);
    }

    public static MetaKey<Boolean> createBoolean(String name) {
        return create(name, Boolean.class);
    }

    public String getName() {
        return this.name;
    }

    public Class<T> getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "MetaKey(" + this.name + ")";
    }
}
