// Stand-in for packetevents' WrapperPlayServerChunkData (a chunk column as objects).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.event.PacketSendEvent;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.protocol.world.chunk.Column;
import io.fairyproject.libs.packetevents.protocol.world.chunk.LightData;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerChunkData extends PacketWrapper<WrapperPlayServerChunkData> {

    private Column column;
    private LightData lightData;
    private boolean ignoreOldData;

    public WrapperPlayServerChunkData(PacketSendEvent event) {
        super(event);
    }

    public WrapperPlayServerChunkData(Column column) {
        super(PacketType.Play.Server.CHUNK_DATA);
        this.column = column;
    }

    @Override
    public void copy(WrapperPlayServerChunkData wrapper) {
        this.column = wrapper.column;
        this.lightData = wrapper.lightData;
        this.ignoreOldData = wrapper.ignoreOldData;
    }

    public Column getColumn() {
        return column;
    }

    /**
     * Null on 1.16.5, whose chunk packet carries no light (it comes in its own packet).
     */
    public LightData getLightData() {
        return lightData;
    }

    public void setLightData(LightData lightData) {
        this.lightData = lightData;
    }

    public boolean isIgnoreOldData() {
        return ignoreOldData;
    }

    public void setIgnoreOldData(boolean ignoreOldData) {
        this.ignoreOldData = ignoreOldData;
    }
}
