// Stand-in for FactionsKore's copy of XMaterial: the one material the plug-in names.
package com.golfing8.kore.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum XMaterial {
    /**
     * Only STONE here, while XMaterial itself names every material.
     */
    STONE;

    public ItemStack parseItem() {
        return new ItemStack(Material.valueOf(name()));
    }
}
