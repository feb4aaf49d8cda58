// Stand-in for the framework's ContainerObjCollector: hands matching container objects (present and later) to handlers.
package io.fairyproject.container.collection;

import io.fairyproject.container.ContainerObj;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class ContainerObjCollector {

    private Predicate<ContainerObj> filter = obj -> true;
    private Consumer<ContainerObj> addHandler = obj -> {
    };
    private Consumer<ContainerObj> removeHandler = obj -> {
    };

    public static ContainerObjCollector create() {
        return new ContainerObjCollector();
    }

    // Lets Kotlin callers name the collected type: create<T>().
    @SafeVarargs
    public static <T> ContainerObjCollector create(T... type) {
        return new ContainerObjCollector();
    }

    public static Predicate<ContainerObj> inherits(Class<?> type) {
        return obj -> type.isInstance(obj.getInstance());
    }

    public static <T> Consumer<ContainerObj> warpInstance(Class<T> type, Consumer<T> consumer) {
        return obj -> consumer.accept(type.cast(obj.getInstance()));
    }

    public ContainerObjCollector withFilter(Predicate<ContainerObj> filter) {
        this.filter = filter;
        return this;
    }

    public ContainerObjCollector withAddHandler(Consumer<ContainerObj> addHandler) {
        this.addHandler = addHandler;
        return this;
    }

    public ContainerObjCollector withRemoveHandler(Consumer<ContainerObj> removeHandler) {
        this.removeHandler = removeHandler;
        return this;
    }

    public void add(ContainerObj obj) {
        if (this.filter.test(obj)) {
            this.addHandler.accept(obj);
        }
    }

    public void remove(ContainerObj obj) {
        if (this.filter.test(obj)) {
            this.removeHandler.accept(obj);
        }
    }
}
