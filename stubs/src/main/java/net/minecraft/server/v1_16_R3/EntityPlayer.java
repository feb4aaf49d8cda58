// Stand-in for NMS EntityPlayer (host: Paper 1.16.5): a connected player and the chunks its client holds.
package net.minecraft.server.v1_16_R3;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EntityPlayer extends Entity {
    public final String name;
    public final PlayerConnection playerConnection;
    /** Chunks (ChunkCoordIntPair.pair keys) sent to the client and not unloaded since. */
    public final Set<Long> chunksSent = ConcurrentHashMap.newKeySet();

    @Override
    public org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer getBukkitEntity() {
        return (org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) bukkitEntity;
    }

    public EntityPlayer(WorldServer world, String name, java.util.UUID uniqueID) {
        super(world);
        this.uniqueID = uniqueID;
        this.name = name;
        this.playerConnection = new PlayerConnection(new NetworkManager(), this);
    }
}
