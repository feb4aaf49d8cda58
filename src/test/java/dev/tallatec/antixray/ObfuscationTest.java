package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import java.nio.file.Files;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ObfuscationTest extends HostTest {

    /** Positions of the column where the client's block differs from the world's. */
    private int differences(CraftPlayer player, CraftWorld in, int chunkX, int chunkZ) {
        // Sections run bottom up, sixteen rows each. A section the client did not get is read as
        // block id 0.
        BaseChunk[] sections = chunk(player, chunkX, chunkZ).getColumn().getChunks();
        int differences = 0;
        // Heights 0 to 255 only. y >> 4 picks the section and y & 15 the row in it: y 37 is row 5
        // of section 2.
        for (int y = 0; y < 256; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int shown = sections[y >> 4] == null ? 0 : sections[y >> 4].getBlockId(x, y & 15, z);
            // Chunk 20 starts at block 320, where the bypasser is sent.
            if (shown != real(in, (chunkX << 4) + x, y, (chunkZ << 4) + z)) differences++;
        }
        return differences;
    }

    @Test
    void trackedPlayerGetsHiddenOresReplacedAndFakeOres() throws Exception {
        start();
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        // Only inequality is asserted, so the block shown in the ore's place may vary.
        assertNotEquals(DIAMOND, seen(player, ORE), "enclosed diamond ore sent as it is");
        assertNotEquals(DIAMOND, seen(player, POCKET_ORE), "exposed diamond ore out of sight sent as it is");
        int fakeOres = 0;
        // Below y 60, any real stone that reaches the client as some ore counts, and one such
        // block is enough.
        for (int y = 1; y < 60; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            if (world.getBlockAt(x, y, z).getType() == Material.STONE
                    && WrappedBlockState.getByGlobalId(seen(player, new int[]{x, y, z})).getType().getName().endsWith("_ore")) fakeOres++;
        }
        assertTrue(fakeOres > 0, "no fake ore in stone");
    }

    /** A raytrace delay of 0 is no delay: the joining player's chunks are not held back for good. */
    @Test
    void playerJoiningUnderNoRaytraceDelayGetsChunks() throws Exception {
        start();
        // Set after start and before join, so the player joins under the new delay.
        configure("raytraceDelay", "0");
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
    }

    @Test
    void bypassingPlayerAndDisabledWorldGetTheRealChunk() throws Exception {
        start();
        // enabled false for worlds named in worldFilters turns the plug-in off there; the reload
        // loads it before vault exists.
        Files.writeString(data("config/vault.yml"), "worldFilters:\n- vault\ntype: CUSTOM\nenabled: false\n");
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        CraftWorld vault = server.createWorld("vault");
        CraftPlayer visitor = join("Visitor");
        CraftPlayer bypasser = join("Bypasser");
        assertTrue(await(() -> chunk(visitor, 0, 0) != null && chunk(bypasser, 0, 0) != null, 10), "no chunk (0, 0)");
        bypasser.setOp(true);
        bypasser.performCommand("antixray toggle");
        // Chunk (20, 20) reaches the bypasser only after the toggle, so it shows what bypassing
        // sends.
        bypasser.teleport(new Location(world, 320.5, 64, 320.5));
        // Without this, chunk(visitor, 0, 0) would still be the first world's chunk and the await
        // below would pass at once.
        forget(visitor);
        visitor.teleport(new Location(vault, 8.5, 64, 8.5));
        assertTrue(await(() -> chunk(bypasser, 20, 20) != null && chunk(visitor, 0, 0) != null, 10), "chunks not sent");
        assertEquals(0, differences(bypasser, world, 20, 20), "bypassing player");
        assertEquals(0, differences(visitor, vault, 0, 0), "disabled world");
    }
}
