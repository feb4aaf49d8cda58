// Stand-in for Bukkit's ItemMeta (host: Paper 1.16.5; the host implements it): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore lines, or null when none. */
    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();
}
