// Stand-in for NMS 1.8.8's EntityTrackerEntry, an entity tracker entry (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntityTrackerEntry {
    public Set<EntityPlayer> trackedPlayers = new HashSet<>();

    public void scanPlayers(List<EntityHuman> players) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
