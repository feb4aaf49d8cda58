package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.golfing8.kore.event.TrenchToolBreakEvent;
import com.golfing8.kore.object.Tool;
import com.nexomc.nexo.api.NexoBlocks;
import dev.lone.itemsadder.api.CustomBlock;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import io.th0rgal.oraxen.api.OraxenBlocks;
import java.nio.file.Files;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The other plug-ins' hooks, each with its stand-in installed (the server-fork SDK: ForkSdkTest; FartherViewDistance:
 * FartherViewDistanceTest, each in its own surefire execution with those classes on the class path).
 */
class HookTest extends HostTest {

    /** A trench tool takes the wall away without a BlockBreakEvent; its TrenchToolBreakEvent re-checks around the hole. */
    @Test
    void factionsKoreTrenchBreakShowsTheOreBehindTheWall() throws Exception {
        boot();
        // Installed between boot() and start(), so the hook is registered on start.
        install("FactionsKore", "1.4.2", "com.golfing8.kore.FactionsKore");
        start();
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        assertNotEquals(DIAMOND, seen(player, ORE));
        // Air is set directly with no break event, so only the TrenchToolBreakEvent can start the
        // re-check.
        world.setBlock(WALL[0], WALL[1], WALL[2], Material.AIR);
        server.getPluginManager().callEvent(new TrenchToolBreakEvent(player,
                Set.of(new Tool.ThreadSafeBlock(new Location(world, WALL[0], WALL[1], WALL[2])))));
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the trench-broken block not shown");
    }

    /** Custom blocks of ItemsAdder, Oraxen and Nexo listed by id in a world's config are hidden inside stone. */
    @Test
    void customBlocksListedInTheConfigAreHidden() throws Exception {
        boot();
        install("ItemsAdder", "3.6.1", "dev.lone.itemsadder.main.ItemsAdder");
        install("Oraxen", "1.170.0", "io.th0rgal.oraxen.OraxenPlugin");
        install("Nexo", "0.7.0", "com.nexomc.nexo.NexoPlugin");
        // Each custom block is placed as a vanilla block type: jukebox, crafting table and note
        // block.
        CustomBlock.register("hook:ruby_block", "Ruby", server.createBlockData(Material.JUKEBOX), new ItemStack(Material.JUKEBOX));
        OraxenBlocks.register("sapphire_block", server.createBlockData(Material.CRAFTING_TABLE));
        NexoBlocks.register("topaz_block", server.createBlockData(Material.NOTE_BLOCK));
        start();
        // ItemsAdder's load event is fired by hand, and a few ticks pass before its blocks are
        // listed in the config.
        server.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
        server.tick(3);
        Files.writeString(data("config/default-overworld.yml"), Files.readString(data("config/default-overworld.yml")).replaceAll(
                "(?m)^obfuscateBlocks:.*\n(?:[ \t]*- .*\n)*", "obfuscateBlocks:\n- ia:hook:ruby_block\n- oraxen:sapphire_block\n- nexo:topaz_block\n"));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        int[][] placed = {{2, 34, 3}, {2, 34, 6}, {2, 34, 9}};
        Material[] types = {Material.JUKEBOX, Material.CRAFTING_TABLE, Material.NOTE_BLOCK};
        // Placed before the player joins, so they must be hidden in the first chunk sent.
        for (int i = 0; i < 3; i++) world.setBlock(placed[i][0], placed[i][1], placed[i][2], types[i]);
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        for (int i = 0; i < 3; i++) {
            // Compared with the real block rather than with stone: the test only requires that
            // they are not sent as they are.
            assertNotEquals(real(world, placed[i][0], placed[i][1], placed[i][2]), seen(player, placed[i]), types[i] + " sent as it is");
        }
    }
}
