// Stand-in for NMS PlayerConnection (host: Paper 1.16.5): sends a player's packets through packetevents' send pipeline to its channel.
package net.minecraft.server.v1_16_R3;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.nbt.NBTCompound;
import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk;
import io.fairyproject.libs.packetevents.protocol.world.chunk.Column;
import io.fairyproject.libs.packetevents.protocol.world.chunk.impl.v1_16.Chunk_v1_9;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockEntityData;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData;

public class PlayerConnection {
    public final NetworkManager networkManager;
    public final EntityPlayer player;

    public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        this.player = player;
    }

    public void sendPacket(Packet<?> packet) {
        if (packet instanceof PacketPlayOutMapChunk map) {
            sendPacket(chunkData(map.chunk, map.mask));
            player.chunksSent.add(map.chunk.getPos().pair());
        } else if (packet instanceof PacketPlayOutTileEntityData data) {
            sendPacket(new WrapperPlayServerBlockEntityData(new Vector3i(data.position.getX(), data.position.getY(),
                    data.position.getZ()), data.action, new NBTCompound()));
        } else {
            // Only chunk and block entity data packets are carried, and any other packet throws
            // here. The server's connection sends every packet.
            throw new UnsupportedOperationException("host cannot send " + packet.getClass().getSimpleName());
        }
    }

    public void sendPacket(PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getPlayerManager().sendPacket(networkManager.channel, wrapper);
    }

    /** The CHUNK_DATA packet of the chunk's sections in the mask, with its block entities. */
    static WrapperPlayServerChunkData chunkData(Chunk chunk, int mask) {
        ChunkSection[] sections = chunk.getSections();
        BaseChunk[] chunks = new BaseChunk[sections.length];
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == null || sections[i].c() || (mask & (1 << i)) == 0) continue;
            chunks[i] = new Chunk_v1_9();
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                chunks[i].set(x, y, z, Block.REGISTRY_ID.getId(sections[i].getType(x, y, z)));
            }
        }
        io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity[] tiles = chunk.getTileEntities().keySet().stream()
                .map(p -> new io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity(p.getX(), p.getY(), p.getZ()))
                .toArray(io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity[]::new);
        return new WrapperPlayServerChunkData(new Column(chunk.getPos().x, chunk.getPos().z, true, chunks, tiles));
    }
}
