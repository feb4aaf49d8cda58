// Stand-in for Bukkit's InventoryHolder (host: Paper 1.16.5): what owns an inventory (a GUI marks its own this way).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
