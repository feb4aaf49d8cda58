package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.cache.RaytracePlayer;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.mc.util.BlockPosition;
import java.nio.file.Files;
import java.util.Map;
import net.minecraft.server.v1_16_R3.Block;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ObfuscationRulesTest extends HostTest {
    private static final int DIRT = Block.globalId("dirt");

    /** Exposure rule: a hidden ore next to air is replaced and traced; an enclosed one is replaced but not traced; the
     * replacement is the entry with the highest height key not above the block's y. */
    @Test
    void onlyExposedHiddenBlocksAreTraced() throws Exception {
        start();
        String config = Files.readString(data("config/default-overworld.yml"));
        // Replaces the replacementBlocks key together with all following lines that start with a
        // space or a dash, that is, its entries.
        Files.writeString(data("config/default-overworld.yml"), config.replaceAll("(?m)^replacementBlocks:.*(\\n[ -].*)*",
                "replacementBlocks:\n  0: STONE\n  31: DIRT\n  32: GRAVEL"));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        RaytracePlayer raytracer = (RaytracePlayer) AntiXrayAPI.INSTANCE.getRaytracePlayer(player);
        assertNotNull(raytracer, "no raytrace player");
        // Tracing starts only after the raytracer has processed the chunk, so it is awaited.
        assertTrue(await(() -> raytracer.getTraceBlock(new BlockPosition(POCKET_ORE[0], POCKET_ORE[1], POCKET_ORE[2])) != null, 5),
                "exposed ore not traced");
        assertNull(raytracer.getTraceBlock(new BlockPosition(ORE[0], ORE[1], ORE[2])), "enclosed ore traced");
        // Both ores are at y 31. The highest key not above 31 is 31, so DIRT. Key 32 is above and
        // key 0 is lower.
        assertEquals(DIRT, seen(player, ORE), "enclosed ore not sent as the height's replacement");
        assertEquals(DIRT, seen(player, POCKET_ORE), "exposed ore not sent as the height's replacement");
    }

    /** Vein bounds: fake ores (default features, all replacing stone) lie only in stone and within their feature's heights. */
    @Test
    void fakeOresStayInTheirFeaturesHeightAndReplaceBlock() throws Exception {
        start();
        // Starts at x 5, so the tunnel box at x 0-4 stays as it is.
        for (int x = 5; x < 16; x++) for (int y = 1; y < 140; y++) for (int z = 0; z < 16; z++) world.setBlock(x, y, z, Material.STONE);
        // A dirt layer inside the stone. A fake ore there would mean a non-stone block was
        // replaced.
        for (int x = 5; x < 16; x++) for (int z = 0; z < 16; z++) world.setBlock(x, 20, z, Material.DIRT);
        Map<String, Integer> maxHeight = Map.of("coal_ore", 128, "iron_ore", 64, "gold_ore", 32, "redstone_ore", 16,
                "lapis_ore", 32, "diamond_ore", 16, "emerald_ore", 32, "copper_ore", 64);
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        int fakeOres = 0;
        for (int y = 0; y < 256; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int shown = seen(player, new int[]{x, y, z});
            // Blocks the client sees as they really are hold no fake ore, so they are skipped.
            if (shown == real(world, x, y, z)) continue;
            String name = WrappedBlockState.getByGlobalId(shown).getType().getName();
            // Hidden ores shown as their replacement also differ from the world, so only shown
            // ores count as fakes.
            if (!name.endsWith("_ore")) continue;
            fakeOres++;
            assertEquals(Material.STONE, world.getBlockAt(x, y, z).getType(), name + " replaced a non-stone block at " + x + " " + y + " " + z);
            // These maximum heights must match the default features. A feature missing from the
            // map fails as well.
            assertTrue(maxHeight.containsKey(name) && y <= maxHeight.get(name), name + " above its feature's max height at y " + y);
        }
        assertTrue(fakeOres > 0, "no fake ore");
    }
}
