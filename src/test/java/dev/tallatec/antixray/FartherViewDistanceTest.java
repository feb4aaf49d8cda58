package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import xuan.cat.fartherviewdistance.api.ViewDistance;

/** FartherViewDistance installed (its classes on the class path, surefire execution fartherviewdistance). */
class FartherViewDistanceTest extends HostTest {

    /** Bypass off resends the real chunks the client holds: those within FartherViewDistance's view distance (6, not 4). */
    @Test
    void bypassOffResendsTheChunksWithinTheExtendedViewDistance() throws Exception {
        boot();
        // Installed between boot() and start(), so the plug-in is present when the hooks are set
        // up.
        install("FartherViewDistance", "9.9.4", "xuan.cat.fartherviewdistance.code.ChunkIndex");
        start();
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        ViewDistance.getPlayerView(player).setNowExtendViewDistance(6);
        // Chunk (6, 0) is loaded so it can be resent at the extended distance.
        world.getChunkAt(6, 0);
        AntiXrayAPI.INSTANCE.setBypassed(player, true);
        // The client's chunks are dropped while bypassed, so only the resend can bring them back.
        forget(player);
        AntiXrayAPI.INSTANCE.setBypassed(player, false);
        assertTrue(await(() -> chunk(player, 6, 0) != null && chunk(player, 0, 0) != null, 10), "chunks not resent");
        // Chunk 7 is past the view distance of 6, so nothing is sent there.
        assertNull(chunk(player, 7, 0));
        assertNotEquals(DIAMOND, seen(player, ORE), "the enclosed ore is hidden again");
    }
}
