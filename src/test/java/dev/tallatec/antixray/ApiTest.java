package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.event.PlayerBypassChangedEvent;
import dev.tallatec.antixray.api.chunk.IDirectChunkCache;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class ApiTest extends HostTest {

    public static class BypassListener implements Listener {
        final List<Boolean> changes = new ArrayList<>();

        @EventHandler
        public void onBypass(PlayerBypassChangedEvent event) {
            changes.add(event.getBypassed());
        }
    }

    @Test
    void addonReadsChunksAndSwitchesBypass() throws Exception {
        start();
        AntiXrayAPI api = AntiXrayAPI.INSTANCE;
        assertEquals(Material.DIAMOND_ORE, api.getDirectChunkManager().get(world).get(0, 0).getBlockAt(3, 31, 11));
        BypassListener listener = new BypassListener();
        server.getPluginManager().registerEvents(listener, server.getPluginManager().getPlugin("raytraced-antixray"));
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> api.getRaytracePlayer(player) != null, 5), "no raytrace player");
        assertFalse(api.isBypassed(player));
        api.setBypassed(player, true);
        api.setBypassed(player, true);
        assertTrue(api.isBypassed(player));
        assertNull(api.getRaytracePlayer(player));
        assertEquals(List.of(true), listener.changes);
        api.setBypassed(player, false);
        assertEquals(List.of(true, false), listener.changes);
    }

    /** A request raised to urgent while it waits is loaded before an earlier normal one (one load a tick). */
    @Test
    void raisedChunkRequestLoadsFirst() throws Exception {
        start();
        String config = Files.readString(data("config/default-overworld.yml"));
        Files.writeString(data("config/default-overworld.yml"), config.replaceAll("(?m)^maxChunkLoadPerTick:.*$", "maxChunkLoadPerTick: 1"));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        IDirectChunkCache cache = AntiXrayAPI.INSTANCE.getDirectChunkManager().get(world);
        List<Integer> loaded = new CopyOnWriteArrayList<>();
        cache.getOrLoadAsync(40, 40, false).thenRun(() -> loaded.add(40));
        cache.getOrLoadAsync(41, 41, false).thenRun(() -> loaded.add(41));
        cache.getOrLoadAsync(41, 41, true);
        assertTrue(await(() -> loaded.size() == 2, 5), loaded.toString());
        assertEquals(List.of(41, 40), loaded);
    }
}
