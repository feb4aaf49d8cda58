// Stand-in for CraftBukkit 1.12.2's CraftWorld, the Bukkit world (compile-level; no 1.12.2 server runs here).
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.World;
import net.minecraft.server.v1_12_R1.WorldServer;

public abstract class CraftWorld implements World {
    private WorldServer world;

    /**
     * Always null here; CraftBukkit's returns the NMS world.
     */
    public WorldServer getHandle() {
        return world;
    }
}
