// Stand-in for Bukkit's Inventory (host: Paper 1.16.5; the host's CraftInventory implements it): numbered item slots.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    /** The item in the slot, or null when empty. */
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    ItemStack[] getContents();

    void clear();

    InventoryHolder getHolder();
}
