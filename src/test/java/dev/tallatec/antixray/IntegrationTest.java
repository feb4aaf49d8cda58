package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BaseBlock;
import com.sk89q.worldedit.world.block.BlockType;
import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.logging.Level;
import me.serbob.asteroidapi.registries.FakePlayerRegistry;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class IntegrationTest extends HostTest {

    @Test
    void worldEditRemovingTheWallShowsTheOreBehindIt() throws Exception {
        boot();
        install("WorldEdit", "7.2.15", "com.sk89q.worldedit.bukkit.WorldEditPlugin");
        start();
        assertTrue(logged(Level.INFO, "hooked into WorldEdit 7.2.15"));
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        assertNotEquals(DIAMOND, seen(player, ORE));
        new EditSession(new BukkitWorld(world)).setBlock(BlockVector3.at(WALL[0], WALL[1], WALL[2]),
                new BaseBlock(new BlockType("minecraft:air")));
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the edited block not shown");
    }

    @Test
    void itemsAdderHoldsTheStartUpTasksUntilItsDataIsLoaded() throws Exception {
        boot();
        install("ItemsAdder", "3.6.1", "dev.lone.itemsadder.main.ItemsAdder");
        start();
        assertFalse(Files.exists(data("config")));
        server.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
        server.tick(3);
        assertTrue(Files.exists(data("config/default-overworld.yml")));
    }

    @Test
    void asteroidBotGetsNoRaytracer() throws Exception {
        UUID bot = UUID.nameUUIDFromBytes("OfflinePlayer:Bot".getBytes(StandardCharsets.UTF_8));
        FakePlayerRegistry.addFakePlayer(bot);
        try {
            start();
            CraftPlayer steve = join("Steve"), botPlayer = join("Bot");
            assertTrue(await(() -> AntiXrayAPI.INSTANCE.getRaytracePlayer(steve) != null, 5));
            assertNull(AntiXrayAPI.INSTANCE.getRaytracePlayer(botPlayer));
        } finally {
            FakePlayerRegistry.removeFakePlayer(bot);
        }
    }
}
