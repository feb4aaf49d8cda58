package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.config.AntiXrayConfigService;
import io.fairyproject.container.Containers;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ConfigTest extends HostTest {

    private String configOf(String worldName) {
        return configOf(server.createWorld(worldName));
    }

    private String configOf(World world) {
        return Containers.get(AntiXrayConfigService.class).getConfig(world).getPath().getFileName().toString();
    }

    @Test
    void firstStartWritesTheConfigsAndReloadReadsEdits() throws Exception {
        start();
        // All four bundled configs are written on first start.
        for (String file : new String[]{"config/sample.yml", "config/default-overworld.yml", "config/default-nether.yml", "config/default-the-end.yml"}) {
            assertTrue(Files.exists(data(file)), file);
        }
        String global = Files.readString(data("config.yml"));
        assertTrue(global.contains("configVersion: 1"), global);
        // (?m) makes ^ and $ match per line, so only the noPermissionMessage line changes.
        Files.writeString(data("config.yml"), global.replaceAll("(?m)^noPermissionMessage:.*$", "noPermissionMessage: '&cNope.'"));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        CraftPlayer player = join("Steve");
        player.performCommand("antixray docs");
        // docs is denied to a non-op, which shows the reloaded message.
        assertEquals("§cNope.", player.getMessages().get(player.getMessages().size() - 1));
    }

    @Test
    void oldLayoutIsMigrated() throws Exception {
        Files.createDirectories(data("custom"));
        // Version 0 with files in the old places is what starts the migration.
        Files.writeString(data("config.yml"), "configVersion: 0\n");
        // No trailing line break here, so the migration must keep a last line without one.
        Files.writeString(data("default-overworld.yml"), "enabled: true");
        // The old end file name; it is expected under config/ as default-the-end.yml.
        Files.writeString(data("default-end.yml"), "enabled: false\n");
        Files.writeString(data("custom/mine.yml"), "enabled: false\n");
        start();
        // The custom folder is emptied and removed, and its mine.yml then serves the world mine.
        assertFalse(Files.exists(data("custom")));
        assertFalse(Files.exists(data("default-overworld.yml")));
        assertTrue(Files.readString(data("config/default-overworld.yml")).contains("- environment:normal"));
        assertTrue(Containers.get(AntiXrayConfigService.class).getConfig(world).getEnabled(), "a last line without a line break is kept");
        assertTrue(Files.readString(data("config/default-the-end.yml")).contains("- environment:the_end"));
        assertTrue(Files.readString(data("config.yml")).contains("configVersion: 1"));
        assertEquals("mine.yml", configOf("mine"));
        assertFalse(Containers.get(AntiXrayConfigService.class).getConfig(server.getWorld("mine")).getEnabled());
    }

    /** A first start stopped before its configs were written leaves config.yml at version 0 alone: the next start writes them. */
    @Test
    void firstStartStoppedEarlyWritesTheConfigsNextTime() throws Exception {
        Files.createDirectories(data("config.yml").getParent());
        // Version 0 with no configs written yet is treated as a first start.
        Files.writeString(data("config.yml"), "configVersion: 0\n");
        start();
        assertTrue(Files.exists(data("config/default-overworld.yml")));
        assertEquals("default-overworld.yml", configOf(world));
    }

    @Test
    void worldFiltersPickTheFirstMatchingCustomElseTheDefault() throws Exception {
        start();
        Path config = data("config");
        // ^mine_[0-9]+$ takes mine_12 but not mine_x.
        Files.writeString(config.resolve("regex.yml"), "worldFilters:\n- ^mine_[0-9]+$\ntype: CUSTOM\n");
        // ab*bc takes abxbc but not abc; read as a regex it would match abc, so here * stands for
        // any text.
        Files.writeString(config.resolve("wild.yml"), "worldFilters:\n- ab*bc\ntype: CUSTOM\n");
        Files.writeString(config.resolve("arena.yml"), "worldFilters:\n- arena_*\ntype: CUSTOM\n");
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        assertEquals("regex.yml", configOf("mine_12"));
        assertEquals("default-overworld.yml", configOf("mine_x"));
        assertEquals("wild.yml", configOf("abxbc"));
        assertEquals("default-overworld.yml", configOf("abc"));
        assertEquals("arena.yml", configOf("arena_2"));
        // sample.yml, written on first start, applies to the world named sample.
        assertEquals("sample.yml", configOf("sample"));
        // A nether world that no filter takes falls back to the nether default.
        assertEquals("default-nether.yml", configOf(server.createWorld("world_nether", World.Environment.NETHER)));
    }
}
