// Stand-in for Nexo's NexoItems: the Nexo items a run registers, by id.
package com.nexomc.nexo.api;

import com.nexomc.nexo.items.ItemBuilder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.inventory.ItemStack;

public class NexoItems {
    private static final Map<String, ItemBuilder> ITEMS = new ConcurrentHashMap<>();

    /** Adds a Nexo item, as Nexo does when it loads its item configs. */
    public static void register(String itemId, ItemStack itemStack) {
        ITEMS.put(itemId, new ItemBuilder(itemStack));
    }

    public static ItemBuilder itemFromId(String itemId) {
        return ITEMS.get(itemId);
    }
}
