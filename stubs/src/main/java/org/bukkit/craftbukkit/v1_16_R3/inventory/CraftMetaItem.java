// Stand-in for CraftBukkit's CraftMetaItem (host: Paper 1.16.5): an item's display name and lore.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        // An empty list counts as lore here; Bukkit's hasLore needs a non-empty list.
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem meta && java.util.Objects.equals(meta.displayName, displayName)
                && java.util.Objects.equals(meta.lore, lore);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(displayName, lore);
    }

    public CraftMetaItem clone() {
        CraftMetaItem meta = new CraftMetaItem();
        meta.displayName = displayName;
        meta.setLore(lore);
        return meta;
    }
}
