package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class MenuTest extends HostTest {

    private Material at(CraftPlayer player, int slot) {
        Inventory open = player.getOpenTopInventory();
        assertNotNull(open, "no menu open");
        return open.getItem(slot) == null ? Material.AIR : open.getItem(slot).getType();
    }

    private static String title(CraftPlayer player) {
        return plain(((CraftInventory) player.getOpenTopInventory()).getTitle());
    }

    /** Main menu -> Ores (bypass button, enabled switch saved to the file) -> world config selector (titles name the config). */
    @Test
    void mainMenuLeadsToTheOresMenuWhichSwitchesTheWorldConfigOff() throws Exception {
        start();
        CraftPlayer player = join("Admin");
        player.setOp(true);
        player.performCommand("antixray");
        // Main menu, 45 slots: ores at 22, bypass switch at 14.
        assertEquals(45, player.getOpenTopInventory().getSize());
        assertEquals(Material.DIAMOND_ORE, at(player, 22));
        assertEquals(Material.BARRIER, at(player, 14));
        server.clickInventory(player, 14, ClickType.LEFT, null);
        assertTrue(player.getMessages().contains("§aAnti-Xray bypass enabled!"), player.getMessages().toString());
        // The icon of the bypass switch shows the new state.
        assertEquals(Material.ENDER_EYE, at(player, 14));
        server.clickInventory(player, 22, ClickType.LEFT, null);
        assertEquals(36, player.getOpenTopInventory().getSize());
        assertEquals("Ores (Overworld)", title(player));
        assertEquals(Material.EMERALD_BLOCK, at(player, 13));
        // Slot 13 switches the world config. The change is written to the file at once.
        server.clickInventory(player, 13, ClickType.LEFT, null);
        assertEquals(Material.REDSTONE_BLOCK, at(player, 13));
        assertTrue(Files.readString(data("config/default-overworld.yml")).contains("enabled: false"));
        // Slot 31 opens the config selector, 54 slots.
        server.clickInventory(player, 31, ClickType.LEFT, null);
        assertEquals(54, player.getOpenTopInventory().getSize());
        server.clickInventory(player, 13, ClickType.LEFT, null);
        assertEquals("Ores [sample]", title(player));
        server.clickInventory(player, 31, ClickType.LEFT, null);
        // The paper at 28 makes a config for "world". The title then names that config, and its
        // file lists the world.
        assertEquals(Material.PAPER, at(player, 28));
        server.clickInventory(player, 28, ClickType.LEFT, null);
        assertEquals("Ores [world]", title(player));
        assertTrue(Files.readString(data("config/world.yml")).contains("- world"));
        // Slot 0 goes back to the main menu.
        server.clickInventory(player, 0, ClickType.LEFT, null);
        assertEquals(45, player.getOpenTopInventory().getSize());
    }
}
