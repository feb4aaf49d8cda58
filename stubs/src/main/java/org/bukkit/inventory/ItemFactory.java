// Stand-in for Bukkit's ItemFactory (host: Paper 1.16.5; the host implements it): makes the meta of an item.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** Empty meta for an item of the material; null for air. */
    ItemMeta getItemMeta(Material material);
}
