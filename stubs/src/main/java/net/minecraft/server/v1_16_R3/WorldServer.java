// Stand-in for NMS WorldServer (host: Paper 1.16.5): a loaded world: its chunk provider, players and block access.
package net.minecraft.server.v1_16_R3;

import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockChange;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.SdkCalls;

public class WorldServer extends World {
    private final String name;
    private final ChunkProviderServer chunkProvider;
    public final List<EntityPlayer> players = new CopyOnWriteArrayList<>();
    private CraftWorld world;

    public WorldServer(String name, Consumer<Chunk> generator) {
        super(name);
        this.name = name;
        this.chunkProvider = new ChunkProviderServer(this, generator);
    }

    public String getName() {
        return name;
    }

    public CraftWorld getWorld() {
        return world;
    }

    public void setWorld(CraftWorld world) {
        this.world = world;
    }

    public ChunkProviderServer getChunkProvider() {
        return chunkProvider;
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return chunkProvider.getChunkAt(x, z, true);
    }

    public Chunk getChunkIfLoaded(int x, int z) {
        return chunkProvider.getChunkAt(x, z, false);
    }

    public IBlockData getType(BlockPosition position) {
        return getChunkAt(position.getX() >> 4, position.getZ() >> 4).getType(position);
    }

    /** Sets a block and tells the players holding its chunk (and, on a fork server, the SDK); false when nothing changed. */
    public boolean setTypeAndData(BlockPosition position, IBlockData data, int flags) {
        IBlockData old = getChunkAt(position.getX() >> 4, position.getZ() >> 4).setType(position, data);
        if (old == data) return false;
        // Flags are ignored here. The server notifies clients only when flag 2 is set.
        notify(position, old, data, flags);
        if (world != null) SdkCalls.blockChange(world, position.getX(), position.getY(), position.getZ(), data);
        return true;
    }

    /** Sends the block's current state, and its block entity's data if it has any, to every player whose client holds its chunk. */
    public void notify(BlockPosition position, IBlockData old, IBlockData data, int flags) {
        Chunk chunk = getChunkAt(position.getX() >> 4, position.getZ() >> 4);
        int id = Block.REGISTRY_ID.getId(chunk.getType(position));
        TileEntity tileEntity = chunk.getTileEntities().get(position);
        PacketPlayOutTileEntityData update = tileEntity == null ? null : tileEntity.getUpdatePacket();
        for (EntityPlayer player : players) {
            if (player.chunksSent.contains(chunk.getPos().pair())) {
                // Sent at once here. The server marks the block dirty and sends the change on its
                // chunk tick.
                player.playerConnection.sendPacket(new WrapperPlayServerBlockChange(
                        new Vector3i(position.getX(), position.getY(), position.getZ()), id));
                if (update != null) player.playerConnection.sendPacket(update);
            }
        }
    }

    public void addPlayer(EntityPlayer player) {
        players.add(player);
        player.world = this;
        chunkProvider.playerChunkMap.addEntity(player);
    }

    public void removePlayer(EntityPlayer player) {
        players.remove(player);
        chunkProvider.playerChunkMap.trackedEntities.remove(player.getId());
        chunkProvider.playerChunkMap.trackedEntities.values().forEach(t -> t.trackedPlayers.remove(player));
    }
}
