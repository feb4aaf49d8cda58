// Stand-in for Bukkit's InventoryClickEvent (host: Paper 1.16.5): a player clicks a slot of the inventory view it has open (cancellable).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private ItemStack cursor;
    private boolean cancelled;

    /**
     * inventory is the top inventory of the player's view; raw slots below its size are its slots, the ones above
     * are the player's own inventory.
     */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return inventory;
    }

    /** The inventory holding the clicked slot: the top one, or null for the player's own (not modelled). */
    public Inventory getClickedInventory() {
        return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory : null;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot number within the clicked inventory. */
    public int getSlot() {
        // Raw slots past the top are only offset here. Bukkit renumbers them, so the first one
        // gives 9 there but 0 here.
        return rawSlot < inventory.getSize() ? rawSlot : rawSlot - inventory.getSize();
    }

    public ClickType getClick() {
        return click;
    }

    /** The item in the clicked slot, or null. */
    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(rawSlot);
    }

    /** The item on the player's cursor, or null. */
    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
