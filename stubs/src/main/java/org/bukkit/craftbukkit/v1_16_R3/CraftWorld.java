// Stand-in for CraftBukkit's CraftWorld (host: Paper 1.16.5): Bukkit World over an NMS WorldServer, plus the host's block actions that fire Bukkit events.
package org.bukkit.craftbukkit.v1_16_R3;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final WorldServer world;
    private final Environment environment;

    public CraftWorld(WorldServer world, Environment environment) {
        this.world = world;
        this.environment = environment;
        world.setWorld(this);
    }

    public WorldServer getHandle() {
        return world;
    }

    public String getName() {
        return world.getName();
    }

    public Environment getEnvironment() {
        return environment;
    }

    public boolean isChunkLoaded(int x, int z) {
        return world.getChunkIfLoaded(x, z) != null;
    }

    public Chunk getChunkAt(int x, int z) {
        return world.getChunkAt(x, z).bukkitChunk;
    }

    public Chunk[] getLoadedChunks() {
        return world.getChunkProvider().getLoadedChunks().stream().map(c -> c.bukkitChunk).toArray(Chunk[]::new);
    }

    public boolean unloadChunk(int x, int z) {
        return world.getChunkProvider().unloadChunk(x, z);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    public int getViewDistance() {
        return Bukkit.getViewDistance();
    }

    public int getMinHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 256;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (EntityPlayer player : world.players) players.add(player.getBukkitEntity());
        return players;
    }

    public Collection<Player> getNearbyPlayers(Location location, double radius) {
        return getPlayers().stream().filter(p -> square(p.getLocation().getX() - location.getX())
                + square(p.getLocation().getY() - location.getY()) + square(p.getLocation().getZ() - location.getZ()) <= radius * radius).toList();
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        // Only players are searched in this stub, unlike Bukkit, which returns every entity within
        // the box.
        return getPlayers().stream().filter(p -> Math.abs(p.getLocation().getX() - location.getX()) <= x
                && Math.abs(p.getLocation().getY() - location.getY()) <= y
                && Math.abs(p.getLocation().getZ() - location.getZ()) <= z).map(p -> (Entity) p).toList();
    }

    private static double square(double value) {
        return value * value;
    }

    // ---- host actions: what a player or the world does to blocks, with the Bukkit events a server fires ----

    public void setBlock(int x, int y, int z, Material type) {
        getBlockAt(x, y, z).setType(type);
    }

    /** A player breaks a block: BlockBreakEvent, then Paper's BlockDestroyEvent, then air unless either is cancelled. */
    public boolean breakBlock(Player player, int x, int y, int z) {
        BlockBreakEvent event = new BlockBreakEvent(getBlockAt(x, y, z), player);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        BlockDestroyEvent destroy = new BlockDestroyEvent(getBlockAt(x, y, z), Bukkit.createBlockData(Material.AIR), true);
        Bukkit.getPluginManager().callEvent(destroy);
        if (destroy.isCancelled()) return false;
        setBlock(x, y, z, Material.AIR);
        return true;
    }

    /** A player places a block against the one below: the block is set, and reverted if BlockPlaceEvent is cancelled. */
    public boolean placeBlock(Player player, int x, int y, int z, Material type) {
        Block block = getBlockAt(x, y, z);
        var old = world.getType(new BlockPosition(x, y, z));
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, getBlockAt(x, y - 1, z), new ItemStack(type), player, true);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) world.setTypeAndData(new BlockPosition(x, y, z), old, 3);
        return !event.isCancelled();
    }

    /** Fire burns a block away: BlockBurnEvent, then air unless cancelled. */
    public boolean burnBlock(int x, int y, int z) {
        BlockBurnEvent event = new BlockBurnEvent(getBlockAt(x, y, z), null);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) setBlock(x, y, z, Material.AIR);
        return !event.isCancelled();
    }

    /**
     * An explosion at a block (a bed or respawn anchor: BlockExplodeEvent) or of an entity (TNT: EntityExplodeEvent, the
     * entity given) takes the non-air blocks within the radius, unless cancelled; returns the blocks removed.
     */
    public List<Block> explode(Location center, int radius, Entity source) {
        List<Block> blocks = new ArrayList<>();
        int cx = center.getBlockX(), cy = center.getBlockY(), cz = center.getBlockZ();
        for (int x = cx - radius; x <= cx + radius; x++) for (int y = Math.max(0, cy - radius); y <= Math.min(255, cy + radius); y++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                int dx = x - cx, dy = y - cy, dz = z - cz;
                Block block = getBlockAt(x, y, z);
                if (dx * dx + dy * dy + dz * dz <= radius * radius && !block.getType().name().endsWith("AIR")) blocks.add(block);
            }
        }
        boolean cancelled;
        if (source == null) {
            BlockExplodeEvent event = new BlockExplodeEvent(getBlockAt(cx, cy, cz), blocks, 1.0F);
            Bukkit.getPluginManager().callEvent(event);
            cancelled = event.isCancelled();
        } else {
            EntityExplodeEvent event = new EntityExplodeEvent(source, center, blocks, 1.0F);
            Bukkit.getPluginManager().callEvent(event);
            cancelled = event.isCancelled();
        }
        if (cancelled) return List.of();
        for (Block block : blocks) block.setType(Material.AIR);
        return blocks;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + getName() + "}";
    }
}
