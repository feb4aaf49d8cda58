// Stand-in for Nexo's NoteBlockMechanic: a Nexo block placed as a note-block block.
package com.nexomc.nexo.mechanics.custom_block.noteblock;

import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;
import org.bukkit.block.data.BlockData;

public class NoteBlockMechanic extends CustomBlockMechanic {
    public NoteBlockMechanic(String itemId, BlockData blockData) {
        super(itemId, blockData);
    }
}
