// Stand-in for Bukkit's BlockFace (host: Paper 1.16.5): the side of a block a player clicks.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Bukkit's BlockFace also has the diagonals, before SELF, so SELF's ordinal differs.
     */
    NORTH, EAST, SOUTH, WEST, UP, DOWN, SELF
}
