// Stand-in for Bukkit's ClickType (host: Paper 1.16.5): how a player clicked an inventory slot.
package org.bukkit.event.inventory;

/**
 * Lacks Bukkit's CREATIVE, SWAP_OFFHAND and UNKNOWN constants.
 */
public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP, CONTROL_DROP;

    public boolean isLeftClick() {
        return this == LEFT || this == SHIFT_LEFT || this == DOUBLE_CLICK;
    }

    public boolean isRightClick() {
        return this == RIGHT || this == SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT || this == SHIFT_RIGHT;
    }
}
