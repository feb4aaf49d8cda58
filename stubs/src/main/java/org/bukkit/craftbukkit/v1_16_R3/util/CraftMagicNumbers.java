// Stand-in for CraftBukkit's CraftMagicNumbers (host: Paper 1.16.5): Bukkit Material <-> NMS Block.
package org.bukkit.craftbukkit.v1_16_R3.util;

import net.minecraft.server.v1_16_R3.Block;
import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    public static Material getMaterial(Block block) {
        return block == null ? Material.AIR : block.getMaterial();
    }

    public static Block getBlock(Material material) {
        return Block.byMaterial(material);
    }
}
