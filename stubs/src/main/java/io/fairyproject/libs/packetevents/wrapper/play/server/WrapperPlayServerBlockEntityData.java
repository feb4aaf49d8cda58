// Stand-in for packetevents' WrapperPlayServerBlockEntityData (1.16.5: position, action, NBT).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.event.PacketSendEvent;
import io.fairyproject.libs.packetevents.protocol.nbt.NBTCompound;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerBlockEntityData extends PacketWrapper<WrapperPlayServerBlockEntityData> {

    private Vector3i position;
    private int action;
    private NBTCompound nbt;

    public WrapperPlayServerBlockEntityData(PacketSendEvent event) {
        super(event);
    }

    public WrapperPlayServerBlockEntityData(Vector3i position, int action, NBTCompound nbt) {
        super(PacketType.Play.Server.BLOCK_ENTITY_DATA);
        this.position = position;
        this.action = action;
        this.nbt = nbt;
    }

    @Override
    public void copy(WrapperPlayServerBlockEntityData wrapper) {
        this.position = wrapper.position;
        this.action = wrapper.action;
        this.nbt = wrapper.nbt;
    }

    public Vector3i getPosition() {
        return position;
    }

    public int getAction() {
        return action;
    }

    public NBTCompound getNBT() {
        return nbt;
    }
}
