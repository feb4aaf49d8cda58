package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.chunk.DirectChunk;
import dev.tallatec.antixray.api.chunk.IDirectChunkCache;
import dev.tallatec.antixray.api.chunk.IDirectChunkManager;
import java.util.logging.Level;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.junit.jupiter.api.Test;

class WorldCacheTest extends HostTest {

    /**
     * Warning logged when a cache has to be built on lookup instead of at world load.
     */
    private static final String UNINITIALIZED = "without initialization";

    /** A world made while the plug-in runs gets its cache from the load event; its chest reads back with its block entity;
     * unloading the world drops the cache, so a later lookup has to build a new one. */
    @Test
    void worldLoadedLaterReadsItsChestAndUnloadDropsItsCache() throws Exception {
        start();
        CraftWorld mine = server.createWorld("mine");
        mine.setBlock(5, 70, 5, Material.CHEST);
        IDirectChunkManager manager = AntiXrayAPI.INSTANCE.getDirectChunkManager();
        IDirectChunkCache cache = manager.get(mine);
        // No such warning yet, because the load event already made the cache.
        assertFalse(logged(Level.WARNING, UNINITIALIZED), "cache of the new world not made at its load");
        DirectChunk chunk = cache.get(0, 0);
        assertNotNull(chunk, "loaded chunk not cached");
        // Read through the cache, so the chest placed above must be in it.
        assertEquals(Material.CHEST, chunk.getBlockAt(5, 70, 5));
        assertNotNull(chunk.getChunkHandle().getTileEntityAt(5, 70, 5), "chest block entity not read");
        // Repeated lookups give the same cache object.
        assertSame(cache, manager.get(mine));

        assertTrue(server.unloadWorld(mine, false), "world not unloaded");
        // A lookup after the unload builds a new cache, which logs the warning checked next.
        assertNotSame(cache, manager.get(mine), "cache kept after unload");
        assertTrue(logged(Level.WARNING, UNINITIALIZED), "cache after unload not rebuilt");
    }
}
