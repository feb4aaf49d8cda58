// Stand-in for CraftBukkit's CraftEntity (host: Paper 1.16.5): Bukkit Entity over an NMS entity.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import net.minecraft.server.v1_16_R3.Entity;
import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

public class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;

    public CraftEntity(Entity entity) {
        this.entity = entity;
        entity.setBukkitEntity(this);
    }

    public Entity getHandle() {
        return entity;
    }

    public int getEntityId() {
        return entity.getId();
    }

    public java.util.UUID getUniqueId() {
        return entity.getUniqueID();
    }

    public World getWorld() {
        return ((WorldServer) entity.world).getWorld();
    }

    public Location getLocation() {
        return new Location(getWorld(), entity.locX(), entity.locY(), entity.locZ(), entity.yaw, entity.pitch);
    }

    /** The box of a player (0.6 wide, 1.8 high), the only kind of entity the host has. */
    public BoundingBox getBoundingBox() {
        // A fixed player box here, unlike CraftBukkit, which uses the entity's own.
        return new BoundingBox(entity.locX() - 0.3, entity.locY(), entity.locZ() - 0.3,
                entity.locX() + 0.3, entity.locY() + 1.8, entity.locZ() + 0.3);
    }
}
