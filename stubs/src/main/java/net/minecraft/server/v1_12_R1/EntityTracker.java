// Stand-in for NMS 1.12.2's EntityTracker, the entity tracker (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class EntityTracker {
    public IntHashMap<EntityTrackerEntry> trackedEntities = new IntHashMap<>();
}
