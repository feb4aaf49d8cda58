// Stand-in for Bukkit's World (host: Paper 1.16.5; the host's CraftWorld implements it).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    Environment getEnvironment();

    boolean isChunkLoaded(int x, int z);

    Chunk getChunkAt(int x, int z);

    Chunk[] getLoadedChunks();

    Block getBlockAt(int x, int y, int z);

    int getViewDistance();

    int getMinHeight();

    int getMaxHeight();

    List<Player> getPlayers();

    /** Paper: players within the radius of the location. */
    Collection<Player> getNearbyPlayers(Location location, double radius);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    enum Environment {
        NORMAL, NETHER, THE_END, CUSTOM
    }
}
