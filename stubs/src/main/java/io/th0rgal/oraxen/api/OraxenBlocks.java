// Stand-in for Oraxen's OraxenBlocks: the Oraxen blocks a run registers (id -> block data), found by id or by a placed block's data.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.mechanics.Mechanic;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class OraxenBlocks {
    private static final Map<String, BlockData> BLOCKS = new ConcurrentHashMap<>();

    /** Adds an Oraxen block, as Oraxen does when it loads its item configs. */
    public static void register(String itemId, BlockData blockData) {
        BLOCKS.put(itemId, blockData);
    }

    public static boolean isOraxenBlock(String itemId) {
        return BLOCKS.containsKey(itemId);
    }

    public static BlockData getOraxenBlockData(String itemId) {
        return BLOCKS.get(itemId);
    }

    /** The mechanic of the Oraxen block placed at the location, or null for any other block. */
    public static Mechanic getOraxenBlock(Location location) {
        String placed = location.getWorld().getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()).getBlockData().getAsString();
        for (Map.Entry<String, BlockData> entry : BLOCKS.entrySet()) {
            if (entry.getValue().getAsString().equals(placed)) {
                return new Mechanic(entry.getKey());
            }
        }
        return null;
    }
}
