// Stand-in for Oraxen's OraxenItems: the Oraxen items a run registers, by id.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.items.ItemBuilder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.inventory.ItemStack;

public class OraxenItems {
    private static final Map<String, ItemBuilder> ITEMS = new ConcurrentHashMap<>();

    /** Adds an Oraxen item, as Oraxen does when it loads its item configs. */
    public static void register(String itemId, ItemStack itemStack) {
        ITEMS.put(itemId, new ItemBuilder(itemStack));
    }

    public static ItemBuilder getItemById(String itemId) {
        return ITEMS.get(itemId);
    }
}
