// Stand-in for NMS PlayerChunkMap (host: Paper 1.16.5): a world's chunk tickets and which players track which entity.
package net.minecraft.server.v1_16_R3;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerChunkMap {
    public final ChunkMapDistance chunkDistanceManager = new ChunkMapDistance();
    public final Int2ObjectMap<EntityTracker> trackedEntities = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

    void addEntity(Entity entity) {
        EntityTracker tracker = new EntityTracker(entity);
        trackedEntities.put(entity.getId(), tracker);
        List<EntityPlayer> players = ((WorldServer) entity.world).players;
        tracker.track(players);
        for (EntityTracker other : List.copyOf(trackedEntities.values())) {
            if (entity instanceof EntityPlayer player) other.track(List.of(player));
        }
    }

    public class EntityTracker {
        private final Entity entity;
        public final Set<EntityPlayer> trackedPlayers = ConcurrentHashMap.newKeySet();

        EntityTracker(Entity entity) {
            this.entity = entity;
        }

        /** Adds the players in the world within the player tracking range. */
        public void track(List<EntityPlayer> players) {
            int range = entity.world.spigotConfig.playerTrackingRange;
            for (EntityPlayer player : players) {
                double dx = player.locX() - entity.locX(), dz = player.locZ() - entity.locZ();
                if (player != entity && player.world == entity.world && dx * dx + dz * dz <= (double) range * range) {
                    trackedPlayers.add(player);
                }
            }
        }
    }
}
