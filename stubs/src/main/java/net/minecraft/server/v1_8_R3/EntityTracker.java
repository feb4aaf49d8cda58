// Stand-in for NMS 1.8.8's EntityTracker, the entity tracker (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class EntityTracker {
    public IntHashMap<EntityTrackerEntry> trackedEntities = new IntHashMap<>();
}
