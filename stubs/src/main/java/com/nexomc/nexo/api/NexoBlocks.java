// Stand-in for Nexo's NexoBlocks: the Nexo custom blocks a run registers (id -> block data); the base block's kind gives the mechanic.
package com.nexomc.nexo.api;

import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;
import com.nexomc.nexo.mechanics.custom_block.chorusblock.ChorusBlockMechanic;
import com.nexomc.nexo.mechanics.custom_block.noteblock.NoteBlockMechanic;
import com.nexomc.nexo.mechanics.custom_block.stringblock.StringBlockMechanic;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class NexoBlocks {
    private static final Map<String, CustomBlockMechanic> MECHANICS = new ConcurrentHashMap<>();

    /** Adds a Nexo block, as Nexo does when it loads its item configs: note blocks, tripwire (string) and chorus plants get their own mechanic kind. */
    public static CustomBlockMechanic register(String itemId, BlockData blockData) {
        String state = blockData.getAsString();
        CustomBlockMechanic mechanic;
        if (state.startsWith("minecraft:note_block")) {
            mechanic = new NoteBlockMechanic(itemId, blockData);
        } else if (state.startsWith("minecraft:tripwire")) {
            mechanic = new StringBlockMechanic(itemId, blockData);
        } else if (state.startsWith("minecraft:chorus_plant")) {
            mechanic = new ChorusBlockMechanic(itemId, blockData);
        } else {
            mechanic = new CustomBlockMechanic(itemId, blockData);
        }
        MECHANICS.put(itemId, mechanic);
        return mechanic;
    }

    public static BlockData blockData(String itemId) {
        CustomBlockMechanic mechanic = MECHANICS.get(itemId);
        return mechanic == null ? null : mechanic.getBlockData();
    }

    public static boolean isCustomBlock(String itemId) {
        return MECHANICS.containsKey(itemId);
    }

    public static boolean isCustomBlock(Block block) {
        return placed(block) != null;
    }

    public static CustomBlockMechanic customBlockMechanic(Location location) {
        return placed(location.getWorld().getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
    }

    public static boolean isNexoChorusBlock(Block block) {
        return placed(block) instanceof ChorusBlockMechanic;
    }

    public static ChorusBlockMechanic chorusBlockMechanic(Block block) {
        return placed(block) instanceof ChorusBlockMechanic mechanic ? mechanic : null;
    }

    public static boolean isNexoNoteBlock(Block block) {
        return placed(block) instanceof NoteBlockMechanic;
    }

    public static NoteBlockMechanic noteBlockMechanic(Block block) {
        return placed(block) instanceof NoteBlockMechanic mechanic ? mechanic : null;
    }

    public static boolean isNexoStringBlock(Block block) {
        return placed(block) instanceof StringBlockMechanic;
    }

    public static StringBlockMechanic stringMechanic(Block block) {
        return placed(block) instanceof StringBlockMechanic mechanic ? mechanic : null;
    }

    private static CustomBlockMechanic placed(Block block) {
        String state = block.getBlockData().getAsString();
        for (CustomBlockMechanic mechanic : MECHANICS.values()) {
            if (mechanic.getBlockData().getAsString().equals(state)) {
                return mechanic;
            }
        }
        return null;
    }
}
