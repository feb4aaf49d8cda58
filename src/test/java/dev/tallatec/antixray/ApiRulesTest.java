package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.*;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.entity.*;
import dev.tallatec.antixray.api.event.PlayerRaytraceClosedEvent;
import dev.tallatec.antixray.cache.InitialTickManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class ApiRulesTest extends HostTest {

    public static class Events implements Listener {
        final List<String> got = new ArrayList<>();

        @EventHandler
        public void onClosed(PlayerRaytraceClosedEvent event) {
            got.add("closed");
        }
    }

    /** The raytrace closes (its event; PlayerBypassChangedEvent: ApiTest) and chunks come real. */
    @Test
    void bypassByApiClosesTheRaytraceAndSendsRealChunks() throws Exception {
        start();
        Events events = new Events();
        // Registered under the plug-in, so the close event reaches this listener.
        server.getPluginManager().registerEvents(events, server.getPluginManager().getPlugin("raytraced-antixray"));
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> AntiXrayAPI.INSTANCE.getRaytracePlayer(player) != null, 5), "no raytrace player");
        AntiXrayAPI.INSTANCE.setBypassed(player, true);
        // The close event fires inside setBypassed, before it returns.
        assertEquals(List.of("closed"), events.got);
        assertNull(AntiXrayAPI.INSTANCE.getRaytracePlayer(player));
        // Going 20 chunks away and back gets chunk (0, 0) sent again, after the bypass change.
        player.teleport(new Location(world, 320.5, 64, 320.5));
        assertTrue(await(() -> chunk(player, 20, 20) != null, 10), "no chunk (20, 20)");
        forget(player);
        player.teleport(new Location(world, 3.5, 30, 0.5));
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        // Sent while bypassed, the chunk carries the real ore.
        assertEquals(DIAMOND, seen(player, ORE), "bypassing player gets the enclosed ore");
        AntiXrayAPI.INSTANCE.setBypassed(player, false);
        assertNotNull(AntiXrayAPI.INSTANCE.getRaytracePlayer(player), "bypass off sets the raytracer up again");
        player.teleport(new Location(world, 320.5, 64, 320.5));
        assertTrue(await(() -> chunk(player, 20, 20) != null, 10), "no chunk (20, 20)");
        forget(player);
        player.teleport(new Location(world, 3.5, 30, 0.5));
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        // After bypass ends, a freshly sent chunk hides the ore again.
        assertNotEquals(DIAMOND, seen(player, ORE), "the enclosed ore is hidden again");
    }

    /**
     * A strategy that always gives the same two answers, whatever the player or entity.
     */
    private static EntityCullingStrategy vote(boolean cull, VisibleState visible) {
        return new EntityCullingStrategy() {
            public boolean shouldCull(Player player, Entity entity) {
                return cull;
            }

            public VisibleState isVisible(Player player, Entity entity) {
                return visible;
            }
        };
    }

    /** No instance: IllegalStateException; no strategy or any true: cull; visible: the first vote not INHERIT. */
    @Test
    void entityCullingVote() {
        // Cleared first so the no-instance case holds whatever ran before.
        EntityCullingAPI.INSTANCE.setInstance(null);
        EntityCullingStrategy hide = vote(true, VisibleState.HIDDEN);
        JavaPlugin addon = new JavaPlugin() {
        };
        assertThrows(IllegalStateException.class, () -> EntityCullingAPI.INSTANCE.addEntityCullingStrategy(addon, hide));
        List<EntityCullingStrategy> list = new ArrayList<>();
        EntityCullingApiInstance instance = new EntityCullingApiInstance() {
            public void addEntityCullingStrategy(JavaPlugin plugin, EntityCullingStrategy strategy) {
                list.add(strategy);
            }

            public void removeEntityCullingStrategy(EntityCullingStrategy strategy) {
                list.remove(strategy);
            }

            public void removeEntityCullingStrategies(Plugin plugin) {
                list.clear();
            }

            public List<EntityCullingStrategy> getEntityCullingStrategies() {
                return list;
            }

            public boolean shouldCull(Player player, Entity entity) {
                return DefaultImpls.shouldCull(this, player, entity);
            }

            public VisibleState isVisible(Player player, Entity entity) {
                return DefaultImpls.isVisible(this, player, entity);
            }
        };
        // Every call on this player returns null; the votes never call it.
        Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Player.class}, (p, m, a) -> null);
        try {
            EntityCullingAPI.INSTANCE.setInstance(instance);
            // With no strategies at all the answer is cull.
            assertTrue(instance.shouldCull(player, player));
            // No votes at all gives INHERIT.
            assertEquals(VisibleState.INHERIT, instance.isVisible(player, player));
            EntityCullingAPI.INSTANCE.addEntityCullingStrategy(addon, vote(false, VisibleState.INHERIT));
            EntityCullingAPI.INSTANCE.addEntityCullingStrategy(addon, vote(false, VisibleState.VISIBLE));
            // Two strategies that both decline to cull: no cull.
            assertFalse(instance.shouldCull(player, player));
            EntityCullingAPI.INSTANCE.addEntityCullingStrategy(addon, hide);
            // One true among falses is enough to cull.
            assertTrue(instance.shouldCull(player, player));
            // INHERIT is passed over and VISIBLE comes before HIDDEN, so VISIBLE wins.
            assertEquals(VisibleState.VISIBLE, instance.isVisible(player, player));
        } finally {
            // Reset so later tests find no instance.
            EntityCullingAPI.INSTANCE.setInstance(null);
        }
    }

    /** A start-up task may add another while the tasks run: it runs in the same pass, after the others. */
    @Test
    void startUpTaskAddedByATaskRunsInTheSamePass() throws Exception {
        start();
        InitialTickManager manager = new InitialTickManager();
        List<String> ran = new ArrayList<>();
        manager.addTask(1, () -> {
            ran.add("first");
            // Added at priority 0, yet it runs after the tasks already queued in this pass.
            manager.addTask(0, () -> ran.add("added"));
        });
        manager.addTask(2, () -> ran.add("second"));
        manager.process();
        assertEquals(List.of("first", "second", "added"), ran);
    }

    /** The server class's package names no version layer: the plug-in stops instead of enabling half-way. */
    @Test
    void startWithNoFittingVersionLayerStopsThePlugin() throws Exception {
        CraftServer host = boot();
        // A JDK proxy class sits in no version package, so no version layer matches it.
        Bukkit.setServer((Server) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Server.class}, (p, m, a) -> {
            try {
                return m.invoke(host, a);
            } catch (InvocationTargetException e) {
                // Rethrows the real exception, so callers see the server's own failures.
                throw e.getCause();
            }
        }));
        start();
        assertTrue(logged(Level.SEVERE, "Failed to find native provider for version ."));
        assertFalse(server.getPluginManager().getPlugin("raytraced-antixray").isEnabled());
        // No config.yml means start-up stopped before the configuration was loaded.
        assertFalse(Files.exists(data("config.yml")), "configuration loaded");
        // The plug-in never reports itself enabled.
        assertFalse(server.getConsoleSender().getMessages().stream().anyMatch(m -> m.contains("has been enabled")));
    }
}
