// Stand-in for Bukkit's HumanEntity (host: Paper 1.16.5): a living entity that opens inventories.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends LivingEntity {
    String getName();

    /** Opens the inventory on the client (closing the one open before). */
    void openInventory(Inventory inventory);

    void closeInventory();
}
