// Stand-in for CraftBukkit 1.12.2's CraftMagicNumbers, the block/material mapping (compile-level; no 1.12.2 server runs here).
package org.bukkit.craftbukkit.v1_12_R1.util;

import org.bukkit.Material;
import net.minecraft.server.v1_12_R1.Block;

/**
 * Both lookups throw here; CraftBukkit's map materials to and from NMS blocks.
 */
public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    public static Material getMaterial(Block block) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }

    public static Block getBlock(Material material) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
