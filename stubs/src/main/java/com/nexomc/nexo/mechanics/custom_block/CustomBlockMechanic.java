// Stand-in for Nexo's CustomBlockMechanic: a Nexo block's item id and the block data it is placed as.
package com.nexomc.nexo.mechanics.custom_block;

import org.bukkit.block.data.BlockData;

public class CustomBlockMechanic {
    private final String itemId;
    private final BlockData blockData;

    public CustomBlockMechanic(String itemId, BlockData blockData) {
        this.itemId = itemId;
        this.blockData = blockData;
    }

    public String getItemID() {
        return itemId;
    }

    public BlockData getBlockData() {
        return blockData;
    }
}
