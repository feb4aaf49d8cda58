// Stand-in for CraftBukkit 1.8.8's CraftWorld, the Bukkit world (compile-level; no 1.8.8 server runs here).
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.World;
import net.minecraft.server.v1_8_R3.WorldServer;

public abstract class CraftWorld implements World {
    private WorldServer world;

    /**
     * Always null here, as nothing sets the field; CraftBukkit returns the world's WorldServer.
     */
    public WorldServer getHandle() {
        return world;
    }
}
