// Stand-in for Nexo's ChorusBlockMechanic: a Nexo block placed as a chorus-plant block.
package com.nexomc.nexo.mechanics.custom_block.chorusblock;

import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;
import org.bukkit.block.data.BlockData;

public class ChorusBlockMechanic extends CustomBlockMechanic {
    public ChorusBlockMechanic(String itemId, BlockData blockData) {
        super(itemId, blockData);
    }
}
