package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.AddonPlugin;
import dev.tallatec.antixray.api.event.PlayerBypassChangedEvent;
import dev.tallatec.antixray.api.event.PlayerRaytraceClosedEvent;
import dev.tallatec.antixray.api.event.PlayerRaytraceInitializedEvent;
import dev.tallatec.antixray.api.event.PlayerReinitializeEvent;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.logging.Level;
import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.BlockPosition;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import dev.tallatec.antixray.api.chunk.IDirectChunkCache;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class ApiTest extends HostTest {

    /** An addon plug-in: depends on the plug-in, checks its version through AddonPlugin, listens to the API's events. */
    public static class Addon extends JavaPlugin implements Listener {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onEnable() {
            new AddonPlugin(this).onPreEnable();
            getServer().getPluginManager().registerEvents(this, this);
        }

        @EventHandler
        public void onInitialized(PlayerRaytraceInitializedEvent event) {
            got.add("initialized " + (event.getRaytracePlayer() == AntiXrayAPI.INSTANCE.getRaytracePlayer(event.getPlayer())));
        }

        @EventHandler
        public void onClosed(PlayerRaytraceClosedEvent event) {
            got.add("closed");
        }

        @EventHandler
        public void onBypass(PlayerBypassChangedEvent event) {
            got.add("bypass " + event.getBypassed());
        }

        @EventHandler
        public void onReinitialize(PlayerReinitializeEvent event) {
            got.add("reinitialize " + event.getWorld().getName());
        }
    }

    @Test
    void addonPluginCallsTheApiAndReceivesItsEvents() throws Exception {
        start();
        Path dir = Files.createDirectories(folder.resolve("extra/Addon"));
        Files.writeString(dir.resolve("plugin.yml"), "name: Addon\nversion: 0.1\nmain: " + Addon.class.getName() + "\ndepend: [raytraced-antixray]\n");
        // Own URLs first, so the addon's plugin.yml wins over one found on the parent class path.
        Addon addon = (Addon) server.loadPlugin(new URLClassLoader(new URL[]{dir.toUri().toURL()}, getClass().getClassLoader()) {
            @Override
            public URL getResource(String resource) {
                URL own = findResource(resource);
                return own != null ? own : super.getResource(resource);
            }
        });
        server.getPluginManager().enablePlugin(addon);
        // AddonPlugin logs the addon's version when it is checked.
        assertTrue(logged(Level.WARNING, "-> Addon Plugin Version: 0.1"), "version check");
        AntiXrayAPI api = AntiXrayAPI.INSTANCE;
        // The cache returns the real block, not what players are shown.
        assertEquals(Material.DIAMOND_ORE, api.getDirectChunkManager().get(world).get(0, 0).getBlockAt(ORE[0], ORE[1], ORE[2]));
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> api.getRaytracePlayer(player) != null && chunk(player, 0, 0) != null, 5), "no raytrace player");
        // The event's raytrace player is the same one the API returns.
        assertEquals(List.of("initialized true"), addon.got);
        // addRaytraceBlock: a block the addon hides is traced; out of sight, the client gets the replacement.
        int[] inRock = {3, 34, 5};
        int gold = Block.globalId("gold_block");
        // Gold is what the client is shown while the block is out of sight.
        api.addRaytraceBlock(new Location(world, inRock[0], inRock[1], inRock[2]), WrappedBlockState.getByGlobalId(gold));
        assertTrue(await(() -> seen(player, inRock) == gold, 5), "block not traced: " + seen(player, inRock));
        // queueBlockChange: the wall taken away without an event re-checks the ore behind it.
        world.getHandle().getChunkAt(0, 0).setType(new BlockPosition(WALL[0], WALL[1], WALL[2]), Block.byMaterial(Material.AIR).getBlockData());
        api.queueBlockChange(world.getBlockAt(WALL[0], WALL[1], WALL[2]));
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore behind the queued block not shown");
        List<Thread> ran = new CopyOnWriteArrayList<>();
        api.scheduleTask(() -> ran.add(Thread.currentThread()));
        // The task must run, and on a thread other than the test's.
        assertTrue(await(() -> ran.size() == 1, 5) && ran.get(0) != Thread.currentThread(), "scheduled task did not run off the caller");
        api.setBypassed(player, true);
        // A repeated call gives no second bypass event: the list below holds one "bypass true".
        api.setBypassed(player, true);
        assertTrue(api.isBypassed(player));
        assertNull(api.getRaytracePlayer(player));
        api.setBypassed(player, false);
        assertFalse(api.isBypassed(player));
        // Events in firing order over both bypass changes.
        assertEquals(List.of("initialized true", "closed", "bypass true", "closed", "initialized true", "bypass false"), addon.got);
        player.teleport(new Location(server.createWorld("mine"), 8.5, 64, 8.5));
        // Moving to another world raises the reinitialize event for that world.
        assertTrue(await(() -> addon.got.contains("reinitialize mine"), 5), "no reinitialize event: " + addon.got);
    }

    /** A request raised to urgent while it waits is loaded before an earlier normal one (one load a tick). */
    @Test
    void raisedChunkRequestLoadsFirst() throws Exception {
        start();
        // One load a tick makes the load order visible.
        configure("maxChunkLoadPerTick", "1");
        IDirectChunkCache cache = AntiXrayAPI.INSTANCE.getDirectChunkManager().get(world);
        List<Integer> loaded = new CopyOnWriteArrayList<>();
        cache.getOrLoadAsync(40, 40, false).thenRun(() -> loaded.add(40));
        cache.getOrLoadAsync(41, 41, false).thenRun(() -> loaded.add(41));
        // Raising 41 to urgent while it waits moves it ahead of 40.
        cache.getOrLoadAsync(41, 41, true);
        assertTrue(await(() -> loaded.size() == 2, 5), loaded.toString());
        // 41 first despite being requested second.
        assertEquals(List.of(41, 40), loaded);
    }
}
