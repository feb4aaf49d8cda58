// Stand-in for the framework's collector registry: a collector added late still sees every object registered before it.
package io.fairyproject.container.collection;

import io.fairyproject.container.ContainerObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContainerObjCollectorRegistry {

    private final List<ContainerObjCollector> collectors = new CopyOnWriteArrayList<>();
    private final Collection<ContainerObj> objects;

    public ContainerObjCollectorRegistry(Collection<ContainerObj> objects) {
        this.objects = objects;
    }

    public void add(ContainerObjCollector collector) {
        this.collectors.add(collector);
        new ArrayList<>(this.objects).forEach(collector::add);
    }

    public void added(ContainerObj obj) {
        this.collectors.forEach(collector -> collector.add(obj));
    }

    public void removed(ContainerObj obj) {
        this.collectors.forEach(collector -> collector.remove(obj));
    }
}
