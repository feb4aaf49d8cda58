// Stand-in for the framework's container object: one object the container holds, with the type it was registered under.
package io.fairyproject.container;

public class ContainerObj {

    private final Class<?> type;
    private final Object instance;
    private final boolean built;

    ContainerObj(Class<?> type, Object instance, boolean built) {
        this.type = type;
        this.instance = instance;
        this.built = built;
    }

    public Class<?> getType() {
        return this.type;
    }

    public Object getInstance() {
        return this.instance;
    }

    boolean isBuilt() {
        return this.built;
    }
}
