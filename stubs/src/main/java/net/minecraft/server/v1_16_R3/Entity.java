// Stand-in for NMS Entity (host: Paper 1.16.5): an entity's id, world, position and view angles.
package net.minecraft.server.v1_16_R3;

import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();
    private final int id = ENTITY_COUNT.incrementAndGet();
    protected java.util.UUID uniqueID = java.util.UUID.randomUUID();
    public World world;
    private volatile double locX, locY, locZ;
    public float yaw, pitch;
    protected org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity bukkitEntity;

    public Entity(World world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public java.util.UUID getUniqueID() {
        return uniqueID;
    }

    public double locX() {
        return locX;
    }

    public double locY() {
        return locY;
    }

    public double locZ() {
        return locZ;
    }

    public org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity getBukkitEntity() {
        return bukkitEntity;
    }

    public void setBukkitEntity(org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
