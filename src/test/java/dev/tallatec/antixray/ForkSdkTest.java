package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.Block;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

/**
 * A fork server (the SDK on its class path, surefire execution fork-sdk): the plug-in sets its adapter, and the server's
 * block changes and left clicks, reported through the SDK with no Bukkit event, re-check the blocks around them.
 */
class ForkSdkTest extends HostTest {

    private CraftPlayer playerBeforeTheWall() throws Exception {
        start();
        // This startup line shows the SDK adapter was set; the other checks rely on it.
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(m -> m.contains("with AntiXraySDK support")));
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        assertNotEquals(DIAMOND, seen(player, ORE));
        return player;
    }

    @Test
    void blockChangeShowsTheOreBehindTheWall() throws Exception {
        CraftPlayer player = playerBeforeTheWall();
        // Changed through the world, so the SDK reports it with no Bukkit event.
        world.setBlock(WALL[0], WALL[1], WALL[2], Material.AIR);
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the changed block not shown");
    }

    @Test
    void leftClickShowsTheOreBehindTheWall() throws Exception {
        CraftPlayer player = playerBeforeTheWall();
        // Set on the server chunk directly, so nothing reports it; only the left click afterwards
        // can start the re-check.
        world.getHandle().getChunkAt(0, 0).setType(new BlockPosition(WALL[0], WALL[1], WALL[2]), Block.byMaterial(Material.AIR).getBlockData());
        await(() -> false, 1);
        assertNotEquals(DIAMOND, seen(player, ORE), "a change the server did not report");
        player.interact(Action.LEFT_CLICK_BLOCK, world.getBlockAt(WALL[0], WALL[1], WALL[2]));
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the clicked block not shown");
    }
}
