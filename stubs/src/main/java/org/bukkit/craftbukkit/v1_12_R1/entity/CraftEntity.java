// Stand-in for CraftBukkit 1.12.2's CraftEntity, the Bukkit entity (compile-level; no 1.12.2 server runs here).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    protected net.minecraft.server.v1_12_R1.Entity entity;

    public net.minecraft.server.v1_12_R1.Entity getHandle() {
        return entity;
    }
}
