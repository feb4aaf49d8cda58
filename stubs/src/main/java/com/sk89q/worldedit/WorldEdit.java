// Stand-in for WorldEdit's WorldEdit: the singleton that owns the event bus.
package com.sk89q.worldedit;

import com.sk89q.worldedit.util.eventbus.EventBus;

public final class WorldEdit {
    private static final WorldEdit INSTANCE = new WorldEdit();

    private final EventBus eventBus = new EventBus();

    private WorldEdit() {
    }

    public static WorldEdit getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
