// Stand-in for CraftBukkit's CraftPlayer (host: Paper 1.16.5): Bukkit Player over an NMS EntityPlayer; keeps the chat it got and sends the chunks in view.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockChange;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerRespawn;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerUnloadChunk;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.ChunkCoordIntPair;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk;
import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.SdkCalls;
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private boolean op;
    private Inventory openInventory;

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        super(entity);
        this.server = server;
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    public String getName() {
        return getHandle().name;
    }

    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public Location getEyeLocation() {
        // A fixed standing eye height in this stub, unlike CraftBukkit, whose height follows the
        // pose, such as sneaking.
        return getLocation().add(0, 1.62, 0);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    /** The chat messages this player got, in order. */
    public List<String> getMessages() {
        return messages;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Operators have every permission; others none. */
    public boolean hasPermission(String permission) {
        // The permission name is ignored here, unlike Bukkit, where defaults and attachments can
        // grant non-operators permissions.
        return op;
    }

    /** Sounds reach no one here (the client is in memory). */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
    }

    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
    }

    public boolean hasMetadata(String key) {
        // Always false in this stub, unlike CraftBukkit, which looks up the metadata set on the
        // player.
        return false;
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        this.openInventory = inventory;
    }

    /** Closes the open inventory, if any: InventoryCloseEvent. */
    public void closeInventory() {
        Inventory inventory = openInventory;
        if (inventory == null) return;
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inventory));
    }

    /** The inventory this player has open (null when none). */
    public Inventory getOpenTopInventory() {
        return openInventory;
    }

    public void kickPlayer(String message) {
        sendMessage(message);
        server.quitPlayer(this);
    }

    public void sendBlockChange(Location location, BlockData data) {
        getHandle().playerConnection.sendPacket(new WrapperPlayServerBlockChange(new Vector3i(location.getBlockX(),
                location.getBlockY(), location.getBlockZ()), Block.REGISTRY_ID.getId(((CraftBlockData) data).getState())));
    }

    public void sendBlockChange(Location location, Material material, byte data) {
        // The data byte is ignored here, unlike CraftBukkit, which applies it as the legacy data
        // value.
        sendBlockChange(location, CraftBlockData.newData(material));
    }

    /** Moves the player (to another world too) and updates the chunks its client holds. */
    public boolean teleport(Location location) {
        WorldServer to = ((CraftWorld) location.getWorld()).getHandle();
        if (getHandle().world != to) {
            ((WorldServer) getHandle().world).removePlayer(getHandle());
            to.addPlayer(getHandle());
            getHandle().chunksSent.clear(); // the client drops its chunks on respawn
            getHandle().playerConnection.sendPacket(new WrapperPlayServerRespawn(to.getName()));
        }
        getHandle().setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        updateView();
        return true;
    }

    /** Sends the chunks within view distance that the client lacks (nearest first), unloads those now out of view. */
    public void updateView() {
        int viewDistance = Bukkit.getViewDistance();
        int cx = (int) Math.floor(getHandle().locX()) >> 4, cz = (int) Math.floor(getHandle().locZ()) >> 4;
        List<Long> left = new ArrayList<>();
        for (long key : getHandle().chunksSent) {
            if (Math.abs((int) key - cx) > viewDistance || Math.abs((int) (key >> 32) - cz) > viewDistance) left.add(key);
        }
        unloadChunks(left);
        List<ChunkCoordIntPair> missing = new ArrayList<>();
        for (int x = cx - viewDistance; x <= cx + viewDistance; x++) for (int z = cz - viewDistance; z <= cz + viewDistance; z++) {
            if (!getHandle().chunksSent.contains(ChunkCoordIntPair.pair(x, z))) missing.add(new ChunkCoordIntPair(x, z));
        }
        missing.sort(Comparator.comparingInt(p -> Math.max(Math.abs(p.x - cx), Math.abs(p.z - cz))));
        WorldServer world = (WorldServer) getHandle().world;
        for (ChunkCoordIntPair pos : missing) {
            getHandle().playerConnection.sendPacket(new PacketPlayOutMapChunk(world.getChunkAt(pos.x, pos.z), 65535));
        }
    }

    private void unloadChunks(List<Long> keys) {
        for (long key : keys) {
            getHandle().chunksSent.remove(key);
            getHandle().playerConnection.sendPacket(new WrapperPlayServerUnloadChunk((int) key, (int) (key >> 32)));
        }
    }

    /** The player clicks a block: a fork server reports a left click to the SDK, then PlayerInteractEvent; false when cancelled. */
    public boolean interact(Action action, org.bukkit.block.Block block) {
        if (action == Action.LEFT_CLICK_BLOCK) SdkCalls.leftClick(getWorld(), this, block.getX(), block.getY(), block.getZ());
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, null, block, null);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + getName() + "}";
    }
}
