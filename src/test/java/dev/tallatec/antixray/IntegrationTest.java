package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.world.block.BaseBlock;
import com.sk89q.worldedit.world.block.BlockType;
import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import me.serbob.asteroidapi.registries.FakePlayerRegistry;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class IntegrationTest extends HostTest {

    /** An edit session of the WorldEdit edition installed takes the wall away: the ore behind it is shown. */
    private void editRemovingTheWallShowsTheOreBehindIt(String name, String version, Consumer<EditSession> edit) throws Exception {
        boot();
        install(name, version, "com.sk89q.worldedit.bukkit.WorldEditPlugin");
        start();
        // This log line proves the hook matched the edition and version that were installed.
        assertTrue(logged(Level.INFO, "hooked into " + name + " " + version));
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        // The enclosed ore must be hidden before the edit. Otherwise the final check would prove
        // nothing.
        assertNotEquals(DIAMOND, seen(player, ORE));
        edit.accept(new EditSession(new BukkitWorld(world)));
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the edited block not shown");
    }

    @Test
    void worldEdit7() throws Exception {
        editRemovingTheWallShowsTheOreBehindIt("WorldEdit", "7.2.15", session -> session.setBlock(
                BlockVector3.at(WALL[0], WALL[1], WALL[2]), new BaseBlock(new BlockType("minecraft:air"))));
    }

    @Test
    void worldEdit6() throws Exception {
        editRemovingTheWallShowsTheOreBehindIt("WorldEdit", "6.1.9", session -> session.setBlock(
                new Vector(WALL[0], WALL[1], WALL[2]), new com.sk89q.worldedit.blocks.BaseBlock(0)));
    }

    @Test
    void fastAsyncWorldEditBulkWrite() throws Exception {
        BlockVector3 wall = BlockVector3.at(WALL[0], WALL[1], WALL[2]);
        editRemovingTheWallShowsTheOreBehindIt("FastAsyncWorldEdit", "2.9.2", session -> session.setBlocks(
                new CuboidRegion(wall, wall), new BaseBlock(new BlockType("minecraft:air"))));
    }

    /** A player who joins while the start-up is held stays online and is set up, hidden chunks and all, once it runs. */
    @Test
    void itemsAdderHoldsTheStartUpTasksUntilItsDataIsLoaded() throws Exception {
        boot();
        install("ItemsAdder", "3.6.1", "dev.lone.itemsadder.main.ItemsAdder");
        start();
        // While start-up is held, not even the config folder is written.
        assertFalse(Files.exists(data("config")));
        CraftPlayer player = join("Steve", WALL);
        server.tick(3);
        assertTrue(player.isOnline(), "player who joined during the hold was kicked");
        // Firing ItemsAdder's load event releases the held start-up tasks.
        server.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
        server.tick(3);
        assertTrue(Files.exists(data("config/default-overworld.yml")));
        assertTrue(await(() -> seen(player, ORE) == STONE && AntiXrayAPI.INSTANCE.getRaytracePlayer(player) != null, 10),
                "player not set up once the start-up ran");
        world.breakBlock(player, WALL[0], WALL[1], WALL[2]);
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore in sight not revealed");
    }

    @Test
    void asteroidBotGetsNoRaytracer() throws Exception {
        // Same UUID derivation that offline-mode servers use for a name, so it matches the "Bot"
        // that joins below.
        UUID bot = UUID.nameUUIDFromBytes("OfflinePlayer:Bot".getBytes(StandardCharsets.UTF_8));
        FakePlayerRegistry.addFakePlayer(bot);
        try {
            start();
            CraftPlayer steve = join("Steve"), botPlayer = join("Bot");
            assertTrue(await(() -> AntiXrayAPI.INSTANCE.getRaytracePlayer(steve) != null, 5));
            assertNull(AntiXrayAPI.INSTANCE.getRaytracePlayer(botPlayer));
        } finally {
            // The registry is static. Removing the entry keeps the bot out of later tests.
            FakePlayerRegistry.removeFakePlayer(bot);
        }
    }
}
