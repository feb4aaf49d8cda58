package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class RaytraceTest extends HostTest {

    /** The ore is 3 blocks off the broken wall (beyond the update radius): only the ray tracer can show it. */
    @Test
    void oreBrokenIntoSightIsRevealedAndCheckReportsIt() throws Exception {
        start();
        CraftPlayer player = join("Steve");
        player.setOp(true);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        // Marks block (1, 31, 13) for checking; the "Origin is visible" message below reports on
        // it.
        player.performCommand("antixray check 1 31 13");
        await(() -> false, 1);
        assertNotEquals(DIAMOND, seen(player, POCKET_ORE), "ore out of sight shown");
        world.breakBlock(player, POCKET_WALL[0], POCKET_WALL[1], POCKET_WALL[2]);
        assertTrue(await(() -> seen(player, POCKET_ORE) == DIAMOND, 10), "ore in sight not revealed");
        // The message is matched with its colour codes.
        assertTrue(await(() -> player.getMessages().contains("§c§l[AntiXray] §7Origin is visible"), 5), player.getMessages().toString());
        player.performCommand("antixray uncheck 1 31 13");
    }
}
