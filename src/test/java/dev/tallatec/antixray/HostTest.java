package dev.tallatec.antixray;

import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockChange;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerMultiBlockChange;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.BlockPosition;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plug-in in a fresh folder per test, as an admin would, and reads what players got. */
abstract class HostTest {
    /**
     * Global block state ids, compared with the ids the client was sent and with real() on the
     * server side.
     */
    static final int DIAMOND = Block.globalId("diamond_ore"), STONE = Block.globalId("stone");
    // Two sealed tunnels (x 1 and 3, y 30-31, z 0-9) in a block of stone, each closed by a wall at z 10. Behind the wall of
    // tunnel 1 a sealed pocket (z 11-12) ends at a diamond ore (exposed, 3 blocks off the wall); behind that of tunnel 3 a
    // diamond ore touches the wall (enclosed). Players start at the tunnel's mouth, looking down it.
    static final int[] POCKET_WALL = {1, 31, 10}, POCKET_ORE = {1, 31, 13}, WALL = {3, 31, 10}, ORE = {3, 31, 11};

    /**
     * JUnit makes a new empty folder for each test, so every server starts without plug-in data or
     * config.
     */
    @TempDir
    Path folder;
    CraftServer server;
    CraftWorld world;
    /**
     * Copy-on-write because log records may be published from the plug-in's own threads while a
     * test streams the list.
     */
    final List<LogRecord> logs = new CopyOnWriteArrayList<>();
    /**
     * Packets already drained from each player's channel. readOutbound removes them, so they are
     * kept here for later reads.
     */
    private final Map<CraftPlayer, List<Object>> got = new HashMap<>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            logs.add(record);
        }

        public void flush() {
        }

        public void close() {
        }
    };

    Path data(String file) {
        return folder.resolve("plugins/raytraced-antixray").resolve(file);
    }

    /** Sets a key of the default world config, as an admin edits the file, then runs antixray reload. */
    void configure(String key, String value) throws IOException {
        String config = Files.readString(data("config/default-overworld.yml"));
        // (?m) lets ^ and $ match at each line. Only a line that starts with the key is rewritten,
        // so indented keys are left alone. A key that is not in the file changes nothing, and the
        // reload still runs.
        Files.writeString(data("config/default-overworld.yml"), config.replaceAll("(?m)^" + key + ":.*$", key + ": " + value));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
    }

    /** The server with Asteroid and the plug-in loaded, not enabled (Asteroid: its hook decides once per JVM). */
    CraftServer boot() throws IOException {
        // The test class path holds bStats unrelocated (the jar relocates it); bStats' own switch lets it start here.
        System.setProperty("bstats.relocatecheck", "false");
        // The root logger sees every logger's records, the plug-in's included. stop() removes the
        // handler so a later test's server does not add to this list.
        Logger.getLogger("").addHandler(handler);
        server = CraftServer.start(folder.toFile());
        install("Asteroid", "1.0", "me.serbob.asteroidapi.AsteroidPlugin");
        return server;
    }

    /** Loads a stand-in plug-in under the name and version given, before the plug-in itself. */
    void install(String name, String version, String main) throws IOException {
        Path dir = Files.createDirectories(folder.resolve("extra").resolve(name));
        Files.writeString(dir.resolve("plugin.yml"), "name: " + name + "\nversion: " + version + "\nmain: " + main + "\n");
        server.loadPlugin(new URLClassLoader(new URL[]{dir.toUri().toURL()}, getClass().getClassLoader()) {
            @Override
            public URL getResource(String resource) {
                URL own = findResource(resource);
                return own != null ? own : super.getResource(resource);
            }
        });
    }

    /** Boots (unless done), loads the plug-in, makes "world" with the tunnel, joins the players named (online before the
     * plug-in starts, as at a reload), enables, lets the start-up tick run. */
    CraftWorld start(String... online) throws IOException, InterruptedException {
        if (server == null) boot();
        server.loadPlugin(getClass().getClassLoader());
        world = server.createWorld("world");
        // Solid stone box, x 0-4, y 28-36, z 0-14, in which the tunnels and the pocket are carved.
        for (int x = 0; x <= 4; x++) for (int y = 28; y <= 36; y++) for (int z = 0; z <= 14; z++) world.setBlock(x, y, z, Material.STONE);
        // x steps by 2, so only x 1 and x 3 are carved. x 2 stays stone between the tunnels.
        for (int z = 0; z <= 9; z++) for (int y = 30; y <= 31; y++) for (int x = 1; x <= 3; x += 2) world.setBlock(x, y, z, Material.AIR);
        world.setBlock(1, 31, 11, Material.AIR);
        world.setBlock(1, 31, 12, Material.AIR);
        world.setBlock(POCKET_ORE[0], POCKET_ORE[1], POCKET_ORE[2], Material.DIAMOND_ORE);
        world.setBlock(ORE[0], ORE[1], ORE[2], Material.DIAMOND_ORE);
        // Players named here are online before enablePlugins, and they stand at the mouth of
        // tunnel 3.
        for (String name : online) join(name, WALL);
        server.enablePlugins();
        server.tick(20);
        return world;
    }

    /** Joins at the mouth of tunnel 1 (or of the tunnel whose wall is given). */
    CraftPlayer join(String name, int[]... wall) throws InterruptedException {
        // +0.5 centres the player on the block. y 30 is the tunnel floor, and yaw 0 faces +z, down
        // the tunnel.
        return server.joinPlayer(name, new Location(world, (wall.length == 0 ? 1 : wall[0][0]) + 0.5, 30, 0.5, 0, 0));
    }

    @AfterEach
    void stop() {
        // server is null if the test failed before boot().
        if (server != null) server.shutdown();
        Logger.getLogger("").removeHandler(handler);
    }

    boolean logged(Level level, String text) {
        return logs.stream().anyMatch(r -> r.getLevel() == level && String.valueOf(r.getMessage()).contains(text));
    }

    /** Ticks the server (and lets the plug-in's own 50 ms threads run) until the condition holds or the time is up. */
    boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The long literal keeps the product from overflowing. As an int, 3 s * 1_000_000_000
        // already passes Integer.MAX_VALUE.
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (System.nanoTime() < end) {
            server.tick();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition that turns true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /** Everything the player's client got so far, in order (packetevents wrappers, raw buffers). */
    List<Object> received(CraftPlayer player) {
        EmbeddedChannel channel = (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
        List<Object> got = this.got.computeIfAbsent(player, p -> new ArrayList<>());
        // Drains the queue completely. Packets pile up in the list, so repeated calls return the
        // whole history.
        for (Object packet; (packet = channel.readOutbound()) != null; ) got.add(packet);
        return got;
    }

    /** The block state id the client shows at x y z (-1 before it has the chunk): the chunk, then block changes. */
    int seen(CraftPlayer player, int[] pos) {
        int x = pos[0], y = pos[1], z = pos[2], id = -1;
        for (Object packet : received(player)) {
            // >> 4 gives the chunk and & 15 the offset within it, also for negative values. For
            // example, x -1 is chunk -1, offset 15. y 31 is section 1, offset 15.
            if (packet instanceof WrapperPlayServerChunkData data && data.getColumn().getX() == x >> 4 && data.getColumn().getZ() == z >> 4) {
                BaseChunk section = data.getColumn().getChunks()[y >> 4];
                // A column without that section counts as id 0.
                id = section == null ? 0 : section.getBlockId(x & 15, y & 15, z & 15);
            } else if (packet instanceof WrapperPlayServerBlockChange change && change.getBlockPosition().equals(new Vector3i(x, y, z))) {
                // Packets are applied in the order they arrived, so the last one that touches the
                // position wins.
                id = change.getBlockId();
            } else if (packet instanceof WrapperPlayServerMultiBlockChange multi && multi.getChunkPosition().getX() == x >> 4
                    && multi.getChunkPosition().getZ() == z >> 4) {
                for (WrapperPlayServerMultiBlockChange.EncodedBlock block : multi.getBlocks()) {
                    // Multi-block entries have x and z within the chunk but an absolute y.
                    if (block.getX() == (x & 15) && block.getY() == y && block.getZ() == (z & 15)) id = block.getBlockId();
                }
            }
        }
        return id;
    }

    static int real(CraftWorld world, int x, int y, int z) {
        return Block.REGISTRY_ID.getId(world.getHandle().getType(new BlockPosition(x, y, z)));
    }

    /** The last CHUNK_DATA the player got for the column, or null. */
    WrapperPlayServerChunkData chunk(CraftPlayer player, int chunkX, int chunkZ) {
        WrapperPlayServerChunkData last = null;
        for (Object packet : received(player)) {
            if (packet instanceof WrapperPlayServerChunkData data && data.getColumn().getX() == chunkX && data.getColumn().getZ() == chunkZ) {
                // Keeps overwriting, so a resent chunk replaces the earlier one.
                last = data;
            }
        }
        return last;
    }

    /** Forgets what the player got so far (e.g. before it changes world). */
    void forget(CraftPlayer player) {
        // received() drains the channel first, so packets still queued are dropped too.
        received(player).clear();
    }

    static String plain(String message) {
        // Removes each § together with the one character after it, the colour or format code.
        return message.replaceAll("§.", "");
    }
}
