// Stand-in for Nexo's StringBlockMechanic: a Nexo block placed as a tripwire (string) block.
package com.nexomc.nexo.mechanics.custom_block.stringblock;

import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;
import org.bukkit.block.data.BlockData;

public class StringBlockMechanic extends CustomBlockMechanic {
    public StringBlockMechanic(String itemId, BlockData blockData) {
        super(itemId, blockData);
    }
}
