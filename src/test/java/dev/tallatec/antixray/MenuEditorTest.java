package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData;
import java.nio.file.Files;
import java.util.Arrays;
import net.minecraft.server.v1_16_R3.Block;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The screens behind the ores menu, clicked as a player would; every change must reach config/default-overworld.yml. */
class MenuEditorTest extends HostTest {
    CraftPlayer player;

    /** Opens /antixray, then the ores menu, then the screen at the given ores-menu slot; returns its title. */
    private String open(int slot) throws Exception {
        start();
        player = join("Admin");
        player.setOp(true);
        player.performCommand("antixray");
        // Slot 22 of the main menu opens the ores menu. The slot given next picks the screen
        // inside it.
        click(22, ClickType.LEFT, null);
        click(slot, ClickType.LEFT, null);
        return plain(((CraftInventory) player.getOpenTopInventory()).getTitle());
    }

    /** Clicks the slot holding the cursor item given (null: none); returns what the cursor holds afterwards. */
    private Material click(int slot, ClickType type, Material cursor) {
        ItemStack left = server.clickInventory(player, slot, type, cursor == null ? null : new ItemStack(cursor)).getCursor();
        return left == null ? Material.AIR : left.getType();
    }

    private Material at(int slot) {
        ItemStack item = player.getOpenTopInventory().getItem(slot);
        return item == null ? Material.AIR : item.getType();
    }

    private String file() throws Exception {
        return Files.readString(data("config/default-overworld.yml"));
    }

    private boolean told(String text) {
        return player.getMessages().stream().anyMatch(m -> plain(m).equals(text));
    }

    /** Whether a chunk the player got shows the block state anywhere. */
    private boolean shows(int id) {
        for (Object packet : received(player)) if (packet instanceof WrapperPlayServerChunkData data) for (BaseChunk section : data.getColumn().getChunks()) {
            // i runs over all 4096 blocks of a section: x = i & 15, z = (i >> 4) & 15, y = i >> 8.
            // For example, i 273 is x 1, y 1, z 1.
            for (int i = 0; section != null && i < 4096; i++) if (section.getBlockId(i & 15, i >> 8, (i >> 4) & 15) == id) return true;
        }
        return false;
    }

    /** Refresh takes the loaded world's edited config up: a fake ore added, then a custom config made in the selector, off. */
    @Test
    void refreshAppliesAFakeOreAndANewCustomConfigToTheLoadedWorld() throws Exception {
        open(22);
        // Dropping a block on slot 40 adds it to the list. Slot 7 is Refresh.
        click(40, ClickType.LEFT, Material.OBSIDIAN);
        click(7, ClickType.LEFT, null);
        assertTrue(await(() -> shows(Block.globalId("obsidian")), 10), "no fake obsidian after Refresh");
        // Back to the ores menu, into the selector, make a config for "world", then switch it off
        // at slot 13.
        click(0, ClickType.LEFT, null);
        click(31, ClickType.LEFT, null);
        click(28, ClickType.LEFT, null);
        click(13, ClickType.LEFT, null);
        // Without the old chunk, seen() returns -1 until a chunk is resent after this Refresh, so
        // a stale chunk cannot pass the check.
        forget(player);
        click(7, ClickType.LEFT, null);
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "the custom config's disabled world still hides ores");
    }

    /** A world whose CUSTOM config has another file name: picking the world in the selector edits that config. */
    @Test
    void selectorEditsTheCustomConfigTheWorldUses() throws Exception {
        start();
        // The file name differs from the world name. worldFilters alone ties this config to
        // "world".
        Files.writeString(data("config/mine.yml"), "worldFilters:\n- world\ntype: CUSTOM\n");
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        player = join("Admin");
        player.setOp(true);
        player.performCommand("antixray");
        click(22, ClickType.LEFT, null);
        click(31, ClickType.LEFT, null);
        click(28, ClickType.LEFT, null);
        click(13, ClickType.LEFT, null);
        // No world.yml may appear: the selector has to edit mine.yml, the config the world already
        // uses.
        assertFalse(Files.exists(data("config/world.yml")));
        assertTrue(Files.readString(data("config/mine.yml")).contains("enabled: false"));
    }

    @Test
    void oresToHideRefuseDuplicatesAndNonBlocksAndRemoveOnShiftClick() throws Exception {
        assertEquals("Obfuscated Blocks (Overworld)", open(20));
        assertEquals(Material.DIAMOND_ORE, at(10));
        // A diamond item is not a block. It is refused and stays on the cursor.
        assertEquals(Material.DIAMOND, click(40, ClickType.LEFT, Material.DIAMOND), "the item stays with the player");
        assertTrue(told("This item is not a valid to be block to hide."), player.getMessages().toString());
        click(40, ClickType.LEFT, Material.DIAMOND_ORE);
        assertTrue(told("This block is already in the obfuscated block list."), player.getMessages().toString());
        assertEquals(Material.OBSIDIAN, click(40, ClickType.LEFT, Material.OBSIDIAN));
        assertTrue(Arrays.stream(player.getOpenTopInventory().getContents()).anyMatch(i -> i != null && i.getType() == Material.OBSIDIAN));
        assertTrue(file().contains("- OBSIDIAN"), file());
        click(10, ClickType.LEFT, null);
        assertEquals(Material.DIAMOND_ORE, at(10), "a plain click removes nothing");
        // Shift-click removes the entry, and the next one moves up into slot 10.
        click(10, ClickType.SHIFT_LEFT, null);
        assertEquals(Material.EMERALD_ORE, at(10));
        assertFalse(file().contains("- DIAMOND_ORE"), file());
    }

    @Test
    void oresToFakeAddRemoveAndEditAFeature() throws Exception {
        assertEquals("Fake Blocks (Overworld)", open(22));
        assertEquals(Material.COAL_ORE, at(10));
        click(40, ClickType.LEFT, Material.COAL_ORE);
        assertTrue(told("This block is already in the ores to fake list."), player.getMessages().toString());
        click(40, ClickType.LEFT, Material.OBSIDIAN);
        assertTrue(file().contains("block: OBSIDIAN"), file());
        // In the fake-ore list, shift-right also removes an entry.
        click(10, ClickType.SHIFT_RIGHT, null);
        assertEquals(Material.IRON_ORE, at(10));
        assertFalse(file().contains("block: COAL_ORE"), file());
        click(10, ClickType.LEFT, null);
        assertEquals("Fake Ore IRON_ORE (Overworld)", plain(((CraftInventory) player.getOpenTopInventory()).getTitle()));
        click(10, ClickType.SHIFT_LEFT, null);
        assertTrue(file().contains("veinCount: 20"), file());
    }

    /** Left +1, any other click -1, shift x10, no bounds (threads go below zero); each edit is saved at once. */
    @Test
    void configEditorStepsWithoutBoundsAndSaves() throws Exception {
        assertEquals("Ores Config (Overworld)", open(24));
        // Starts at 64: left +1 gives 65, shift-left +10 gives 75, middle -1 gives 74.
        click(10, ClickType.LEFT, null);
        assertTrue(file().contains("maxBlockHeight: 65"), file());
        click(10, ClickType.SHIFT_LEFT, null);
        assertTrue(file().contains("maxBlockHeight: 75"), file());
        click(10, ClickType.MIDDLE, null);
        assertTrue(file().contains("maxBlockHeight: 74"), file());
        assertTrue(player.getOpenTopInventory().getItem(10).getItemMeta().getLore().contains("§7Current: §e74"),
                player.getOpenTopInventory().getItem(10).getItemMeta().getLore().toString());
        // Shift-right is -10 and has no floor, so the thread count drops from 2 to -8.
        click(31, ClickType.SHIFT_RIGHT, null);
        assertTrue(file().contains("obfuscateThreads: -8"), file());
        // Right-click is -1: 10 becomes 9.
        click(28, ClickType.RIGHT, null);
        assertTrue(file().contains("raytraceDelay: 9"), file());
        // Decimal settings step the same way: 64.0 becomes 54.0.
        click(34, ClickType.SHIFT_RIGHT, null);
        assertTrue(file().contains("maxRaytraceDistance: 54.0"), file());
        // A boolean setting is switched by a click. Here the default true is turned off.
        click(19, ClickType.RIGHT, null);
        assertTrue(file().contains("tracePlacedBlock: false"), file());
    }
}
