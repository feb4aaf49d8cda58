package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.chunk.ChunkView;
import dev.tallatec.antixray.cache.AntiXrayTaskManagerImpl;
import dev.tallatec.antixray.cache.RaytracePlayer;
import io.fairyproject.container.Containers;
import io.fairyproject.mc.util.BlockPosition;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class RaytraceLifecycleTest extends HostTest {

    /** With revealStopRaytracing, the revealed pocket ore leaves the trace and stays shown once the wall is back;
     * quitting drops the per-player task and unregisters the raytrace player from the chunks it viewed. */
    @Test
    void revealedBlockStopsBeingTracedAndQuitLeavesNoTask() throws Exception {
        start();
        // Set before join so the raytrace player starts with it.
        configure("revealStopRaytracing", "true");
        CraftPlayer player = join("Steve");
        AntiXrayTaskManagerImpl tasks = Containers.get(AntiXrayTaskManagerImpl.class);
        assertTrue(await(() -> chunk(player, 0, 0) != null && tasks.isPresent(player), 10), "no chunk (0, 0) or no task");
        RaytracePlayer raytracer = (RaytracePlayer) AntiXrayAPI.INSTANCE.getRaytracePlayer(player);
        assertNotNull(raytracer, "no raytrace player");
        BlockPosition ore = new BlockPosition(POCKET_ORE[0], POCKET_ORE[1], POCKET_ORE[2]);
        // The ore has to be traced first, or the null check below would pass without any removal.
        assertTrue(await(() -> raytracer.getTraceBlock(ore) != null, 5), "ore not traced");

        world.breakBlock(player, POCKET_WALL[0], POCKET_WALL[1], POCKET_WALL[2]);
        assertTrue(await(() -> seen(player, POCKET_ORE) == DIAMOND, 10), "ore in sight not revealed");
        assertTrue(await(() -> raytracer.getTraceBlock(ore) == null, 5), "revealed ore still traced");
        // With the wall back the ore must stay shown: once revealed it is no longer traced.
        world.setBlock(POCKET_WALL[0], POCKET_WALL[1], POCKET_WALL[2], Material.STONE);
        await(() -> false, 2);
        assertEquals(DIAMOND, seen(player, POCKET_ORE), "revealed ore hidden again");

        // Taken before the quit so the same view is checked after it.
        ChunkView view = AntiXrayAPI.INSTANCE.getDirectChunkManager().get(world).get(0, 0).getView();
        assertTrue(view.getViewers().contains(raytracer), "raytrace player not a viewer of its chunk");
        server.quitPlayer(player);
        // Awaited, since the task and viewer may be dropped after quitPlayer returns.
        assertTrue(await(() -> !tasks.isPresent(player), 5), "task left after quit");
        assertTrue(await(() -> !view.getViewers().contains(raytracer), 5), "raytrace player left registered after quit");
    }

    /** A player online when the plug-in starts (a reload) gets the chunks again, hidden, and is traced as if joined. */
    @Test
    void playerOnlineAtStartIsSetUpAsOnJoin() throws Exception {
        // The player is online before the plug-in starts, as on a reload.
        start("Steve");
        CraftPlayer player = (CraftPlayer) server.getOnlinePlayers().iterator().next();
        // STONE, not just not-diamond: the chunk from before start showed the ore, so this proves
        // a resend.
        assertTrue(await(() -> seen(player, ORE) == STONE, 10), "chunk not resent hidden");
        world.breakBlock(player, WALL[0], WALL[1], WALL[2]);
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore in sight not revealed");
    }
}
