// Stand-in for FactionsKore's Tool: holds the thread-safe snapshot of a broken block.
package com.golfing8.kore.object;

import org.bukkit.Location;

public class Tool {

    /** A broken block, kept by its location so it can be read off the main thread. */
    public static class ThreadSafeBlock {
        private final Location location;

        public ThreadSafeBlock(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }
}
