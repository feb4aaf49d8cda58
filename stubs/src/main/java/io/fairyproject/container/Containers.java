// Stand-in for the framework's Containers: static lookup in the running container.
package io.fairyproject.container;

public final class Containers {

    public static <T> T get(Class<T> type) {
        return ContainerContext.get().get(type);
    }

    private Containers() {
    }
}
