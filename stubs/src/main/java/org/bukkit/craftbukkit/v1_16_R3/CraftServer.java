// Stand-in for CraftBukkit's CraftServer (host: a plain Paper 1.16.5 server): loads plug-ins from plugins/, keeps worlds and players, ticks, dispatches commands; its static start() begins a run.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.Chunk;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.IBlockData;
import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_16_R3.command.CraftCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_16_R3.plugin.CraftPluginManager;
import org.bukkit.craftbukkit.v1_16_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class CraftServer implements Server {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    /**
     * Fixed here; a real server takes its view distance from server.properties.
     */
    private static final int VIEW_DISTANCE = 4;
    private final File pluginsFolder;
    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftCommandMap commandMap = new CraftCommandMap();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final Thread mainThread = Thread.currentThread();
    private long currentTick;

    private CraftServer(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
    }

    /** Starts a server in the folder (its plugins/ folder is made, bStats switched off); Bukkit.getServer() is it. */
    public static CraftServer start(File folder) throws IOException {
        CraftServer server = new CraftServer(folder);
        // A real server writes no bStats file; this one makes bStats start switched off.
        File bStats = new File(server.pluginsFolder, "bStats/config.yml");
        Files.createDirectories(bStats.getParentFile().toPath());
        Files.writeString(bStats.toPath(), "enabled: false\nserverUuid: " + UUID.randomUUID()
                + "\nlogFailedRequests: false\nlogSentData: false\nlogResponseStatusText: false\n");
        Bukkit.setServer(server);
        LOGGER.info("This server is running " + server.getName() + " version " + server.getVersion());
        return server;
    }

    // ---- plug-ins ----

    /** A plug-in jar's class loader: as on Bukkit, it also finds the classes of the other jars (an addon uses its plug-in's API). */
    private static final class JarLoader extends URLClassLoader {
        static {
            registerAsParallelCapable();
        }

        private final List<JarLoader> all;

        JarLoader(File jar, List<JarLoader> all) throws IOException {
            super(new URL[]{jar.toURI().toURL()}, CraftServer.class.getClassLoader());
            this.all = all;
            all.add(this);
        }

        private Class<?> findOwn(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return findOwn(name);
            } catch (ClassNotFoundException notOwn) {
                for (JarLoader other : all) {
                    try {
                        if (other != this) return other.findOwn(name);
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                throw notOwn;
            }
        }
    }

    /** Loads every jar in plugins/ (each in a class loader of its own), soft dependencies first; returns them. */
    public List<Plugin> loadPlugins() throws IOException {
        File[] jars = pluginsFolder.listFiles(f -> f.getName().endsWith(".jar"));
        Map<PluginDescriptionFile, ClassLoader> found = new LinkedHashMap<>();
        List<JarLoader> loaders = new CopyOnWriteArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new JarLoader(jar, loaders);
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                LOGGER.severe("Could not load '" + jar + "': no plugin.yml");
                continue;
            }
            found.put(description(yml), loader);
        }
        List<Plugin> loaded = new ArrayList<>();
        while (!found.isEmpty()) {
            // Hard and soft dependencies only order loading here: one absent from plugins/ is
            // ignored, where Bukkit refuses a plug-in whose hard dependency is missing. In a
            // cycle, the first remaining plug-in loads.
            PluginDescriptionFile next = found.keySet().stream().filter(d -> found.keySet().stream().noneMatch(other ->
                    other != d && (d.getSoftDepend().contains(other.getName()) || d.getDepend().contains(other.getName()))))
                    .findFirst().orElse(found.keySet().iterator().next());
            Plugin plugin = load(next, found.remove(next));
            if (plugin != null) loaded.add(plugin);
        }
        return loaded;
    }

    /** Loads the plug-in whose plugin.yml the class loader holds (e.g. a test's class path). */
    public Plugin loadPlugin(ClassLoader loader) throws IOException {
        URL yml = loader.getResource("plugin.yml");
        if (yml == null) throw new IOException("No plugin.yml in " + loader);
        return load(description(yml), loader);
    }

    private static PluginDescriptionFile description(URL yml) throws IOException {
        try (InputStream in = yml.openStream()) {
            return new PluginDescriptionFile(in);
        }
    }

    private Plugin load(PluginDescriptionFile description, ClassLoader loader) {
        try {
            LOGGER.info("[" + description.getName() + "] Loading " + description.getName() + " v" + description.getVersion());
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
            pluginManager.addPlugin(plugin);
            plugin.onLoad();
            return plugin;
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Could not load " + description.getName(), throwable);
            return null;
        }
    }

    /** Enables every loaded plug-in, in load order. */
    public void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) pluginManager.enablePlugin(plugin);
    }

    // ---- worlds ----

    /** Makes a world of stone with ores (bedrock below, dirt and grass on top, surface y 63), loads its spawn chunks. */
    public CraftWorld createWorld(String name) {
        return createWorld(name, World.Environment.NORMAL);
    }

    /** A world as above, of the environment given, as a server makes its nether and end worlds (same terrain). */
    public CraftWorld createWorld(String name, World.Environment environment) {
        // Only WorldLoadEvent fires here; CraftBukkit fires WorldInitEvent first. Chunks -4 to 4
        // on each axis load, 81 in all.
        CraftWorld world = new CraftWorld(new WorldServer(name, CraftServer::generate), environment);
        worlds.put(name, world);
        for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++) {
            for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++) world.getHandle().getChunkAt(x, z);
        }
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    private static void generate(Chunk chunk) {
        Random random = new Random(chunk.getPos().pair());
        IBlockData stone = state("stone");
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 64; y++) {
            IBlockData data = y == 0 ? state("bedrock") : y == 63 ? state("grass_block") : y >= 60 ? state("dirt") : stone;
            if (data == stone) {
                int roll = random.nextInt(1000);
                if (y < 16 && roll < 3) data = state("diamond_ore");
                else if (y < 16 && roll < 8) data = state("redstone_ore");
                else if (y < 32 && roll < 12) data = state("gold_ore");
                else if (roll < 20) data = state("iron_ore");
                else if (roll < 35) data = state("coal_ore");
            }
            chunk.setType(new BlockPosition((chunk.getPos().x << 4) + x, y, (chunk.getPos().z << 4) + z), data);
        }
    }

    private static IBlockData state(String name) {
        IBlockData data = Block.byString(name, null);
        return data != null ? data : Block.byString("stone", null);
    }

    /**
     * The save flag is ignored and any world can go; CraftBukkit refuses to unload the main world.
     */
    public boolean unloadWorld(World world, boolean save) {
        if (!world.getPlayers().isEmpty()) return false;
        WorldUnloadEvent event = new WorldUnloadEvent(world);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        return worlds.remove(world.getName()) != null;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    // ---- players ----

    /** A player joins at the location: pre-login (on its own thread), login and join events, then the chunks in view. */
    public CraftPlayer joinPlayer(String name, Location location) throws InterruptedException {
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        InetAddress address = InetAddress.getLoopbackAddress();
        Thread preLogin = new Thread(() -> pluginManager.callEvent(new AsyncPlayerPreLoginEvent(name, address, uniqueId)),
                "User Authenticator");
        preLogin.start();
        preLogin.join();
        WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        EntityPlayer handle = new EntityPlayer(world, name, uniqueId);
        handle.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        CraftPlayer player = new CraftPlayer(this, handle);
        // Neither login event's result is read: a disallowed player still joins, where the server
        // would turn it away.
        pluginManager.callEvent(new PlayerLoginEvent(player, "localhost", address));
        players.add(player);
        world.addPlayer(handle);
        LOGGER.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        player.updateView();
        return player;
    }

    /** The player leaves: PlayerQuitEvent, then it is gone from its world and the server. */
    public void quitPlayer(Player player) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        if (!players.contains(craftPlayer)) return;
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        ((WorldServer) craftPlayer.getHandle().world).removePlayer(craftPlayer.getHandle());
        players.remove(craftPlayer);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    // ---- time ----

    /** One server tick: chunk loads asked from other threads, the scheduler's due tasks, the clients' replies. */
    public void tick() {
        if (Thread.currentThread() != mainThread) throw new IllegalStateException("tick off the main thread");
        currentTick++;
        for (CraftWorld world : worlds.values()) world.getHandle().getChunkProvider().tick();
        scheduler.mainThreadHeartbeat(currentTick);
        for (CraftPlayer player : players) player.getHandle().playerConnection.networkManager.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    // ---- commands and inventories ----

    /** Runs a command line for a sender; an unknown command gets Bukkit's message. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Runs on any thread here; Paper throws when commands are dispatched off the main thread.
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new CraftInventory(holder, size, title);
    }

    /**
     * The player clicks a slot of the inventory it has open, holding the cursor item (null for none): InventoryClickEvent.
     * Returns the event (isCancelled, getCursor: what the cursor holds afterwards), or null when no inventory is open.
     */
    public InventoryClickEvent clickInventory(Player player, int slot, ClickType click, ItemStack cursor) {
        Inventory inventory = ((CraftPlayer) player).getOpenTopInventory();
        if (inventory == null) return null;
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot, click);
        event.setCursor(cursor);
        pluginManager.callEvent(event);
        return event;
    }

    // ---- the rest of the server ----

    /** Stops: players leave, plug-ins are disabled (reverse order), tasks stop. */
    public void shutdown() {
        players.forEach(this::quitPlayer);
        pluginManager.disablePlugins();
        scheduler.shutdown();
        LOGGER.info("Stopped " + getName());
    }

    public String getName() {
        return "Paper";
    }

    /**
     * Fixed text here; Paper reports its own build.
     */
    public String getVersion() {
        return "git-Paper-794 (MC: 1.16.5)";
    }

    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public int getViewDistance() {
        return VIEW_DISTANCE;
    }

    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return LOGGER;
    }

    public CraftItemFactory getItemFactory() {
        return CraftItemFactory.INSTANCE;
    }

    public BlockData createBlockData(Material material) {
        return CraftBlockData.newData(material);
    }

    public BlockData createBlockData(String data) {
        return CraftBlockData.newData(data);
    }
}
