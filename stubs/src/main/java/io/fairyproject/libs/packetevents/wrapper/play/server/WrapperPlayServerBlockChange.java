// Stand-in for packetevents' WrapperPlayServerBlockChange (one block set to a global block-state id).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerBlockChange extends PacketWrapper<WrapperPlayServerBlockChange> {

    private final Vector3i blockPosition;
    private final int blockId;

    public WrapperPlayServerBlockChange(Vector3i blockPosition, int blockId) {
        super(PacketType.Play.Server.BLOCK_CHANGE);
        this.blockPosition = blockPosition;
        this.blockId = blockId;
    }

    public Vector3i getBlockPosition() {
        return blockPosition;
    }

    public int getBlockId() {
        return blockId;
    }
}
