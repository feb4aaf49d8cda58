// Stand-in for packetevents' WrapperPlayServerUnloadChunk.
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.event.PacketSendEvent;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerUnloadChunk extends PacketWrapper<WrapperPlayServerUnloadChunk> {

    private int chunkX;
    private int chunkZ;

    public WrapperPlayServerUnloadChunk(PacketSendEvent event) {
        super(event);
    }

    public WrapperPlayServerUnloadChunk(int chunkX, int chunkZ) {
        super(PacketType.Play.Server.UNLOAD_CHUNK);
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    @Override
    public void copy(WrapperPlayServerUnloadChunk wrapper) {
        this.chunkX = wrapper.chunkX;
        this.chunkZ = wrapper.chunkZ;
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }
}
