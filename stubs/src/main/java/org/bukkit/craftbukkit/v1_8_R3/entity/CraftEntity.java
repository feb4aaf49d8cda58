// Stand-in for CraftBukkit 1.8.8's CraftEntity, the Bukkit entity (compile-level; no 1.8.8 server runs here).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    protected net.minecraft.server.v1_8_R3.Entity entity;

    public net.minecraft.server.v1_8_R3.Entity getHandle() {
        return entity;
    }
}
