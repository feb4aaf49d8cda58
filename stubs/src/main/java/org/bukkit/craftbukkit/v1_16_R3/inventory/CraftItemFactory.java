// Stand-in for CraftBukkit's CraftItemFactory (host: Paper 1.16.5): makes an item's meta.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    public static final CraftItemFactory INSTANCE = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public ItemMeta getItemMeta(Material material) {
        // Every other material gets a plain CraftMetaItem; CraftBukkit picks a meta type per
        // material.
        return material.name().endsWith("AIR") ? null : new CraftMetaItem();
    }
}
