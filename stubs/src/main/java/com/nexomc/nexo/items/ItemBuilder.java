// Stand-in for Nexo's ItemBuilder: builds a copy of an item.
package com.nexomc.nexo.items;

import org.bukkit.inventory.ItemStack;

public class ItemBuilder {
    private final ItemStack itemStack;

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack build() {
        return itemStack.clone();
    }
}
