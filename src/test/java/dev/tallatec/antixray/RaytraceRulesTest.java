package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.block.RaytraceBlock;
import dev.tallatec.antixray.cache.RaytracePlayer;
import dev.tallatec.antixray.tasks.RaytraceChunk;
import io.fairyproject.mc.util.BlockPosition;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class RaytraceRulesTest extends HostTest {

    /** From the mouth of tunnel 3 (now open to z 13): an ore on its floor 6 blocks off, one at its end 13.5 off (beyond a limit
     * of 8), and one in tunnel 1, 6.3 off but behind the stone between the tunnels. */
    @Test
    void seenOreWithinTheLimitIsRevealedOthersStayHidden() throws Exception {
        start();
        configure("maxRaytraceDistance", "8.0");
        // Opens x 3, y 30 to 31, z 10 to 13, so tunnel 3 runs on toward the far ore at z 14.
        for (int z = 10; z <= 13; z++) for (int y = 30; y <= 31; y++) world.setBlock(3, y, z, Material.AIR);
        int[] near = {3, 30, 6}, far = {3, 31, 14}, behind = {1, 31, 6};
        for (int[] ore : new int[][]{near, far, behind}) world.setBlock(ore[0], ore[1], ore[2], Material.DIAMOND_ORE);
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        // Read from the first chunk packet, before any reveal could change it.
        assertNotEquals(DIAMOND, chunk(player, 0, 0).getColumn().getChunks()[near[1] >> 4].getBlockId(3, near[1] & 15, 6), "ore sent as it is");
        assertTrue(await(() -> seen(player, near) == DIAMOND, 10), "ore in sight not revealed");
        await(() -> false, 1);
        // Checked a second after the near ore showed, so a late reveal would be caught.
        assertNotEquals(DIAMOND, seen(player, behind), "ore behind stone revealed");
        assertNotEquals(DIAMOND, seen(player, far), "ore beyond the raytrace distance revealed");
    }

    /** Blocks a (0), c (2), b (1), d (3) in a row: a and c join through b, d joins their group. */
    @Test
    void groupsJoinSplitOnRemovalAndMergeOnReadding() throws Exception {
        start();
        configure("blockGrouping", "true");
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        RaytracePlayer raytracer = (RaytracePlayer) AntiXrayAPI.INSTANCE.getRaytracePlayer(player);
        RaytraceBlock ore = raytracer.getTraceBlockUnsafe(new BlockPosition(POCKET_ORE[0], POCKET_ORE[1], POCKET_ORE[2]));
        // A separate chunk object, so the row at y 100 does not mix with the world's traced
        // blocks.
        RaytraceChunk chunk = new RaytraceChunk(raytracer, 0, 0, ore.getChunk());
        RaytraceBlock[] row = new RaytraceBlock[4];
        // Order 0, 2, 1, 3: 0 and 2 start apart and 1 bridges them, so two groups merge rather
        // than one group growing.
        for (int x : new int[]{0, 2, 1, 3}) row[x] = chunk.setBlock(ore.getChunk(), new BlockPosition(x, 100, 0), ore.getOriginal(), ore.getReplacement());
        for (RaytraceBlock block : row) assertSame(row[0].getGroup(), block.getGroup());
        assertEquals(4, row[0].getGroup().getSize());
        // Only row[3] passes the check, yet row[0] is visible: the group shows as one.
        assertTrue(row[0].checkVisibility(1, block -> block == row[3]), "group not revealed together");

        // Dropping the end block leaves 0, 1 and 2 joined.
        chunk.removeBlock(new BlockPosition(3, 100, 0));
        assertSame(row[0].getGroup(), row[2].getGroup(), "connected blocks split");
        assertEquals(3, row[0].getGroup().getSize());

        // Dropping the middle block splits 0 from 2, and the removed block loses its group.
        chunk.removeBlock(new BlockPosition(1, 100, 0));
        assertNull(row[1].getGroup());
        assertNotSame(row[0].getGroup(), row[2].getGroup(), "group not split");

        // Re-adding 1 bridges 0 and 2 into one group of 3 again.
        RaytraceBlock again = chunk.setBlock(ore.getChunk(), new BlockPosition(1, 100, 0), ore.getOriginal(), ore.getReplacement());
        assertSame(again.getGroup(), row[0].getGroup());
        assertSame(again.getGroup(), row[2].getGroup());
        assertEquals(3, again.getGroup().getSize());
    }
}
