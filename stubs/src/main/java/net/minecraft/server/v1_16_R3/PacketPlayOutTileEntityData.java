// Stand-in for NMS PacketPlayOutTileEntityData (host: Paper 1.16.5): a block entity's data packet.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutTileEntityData implements Packet<Object> {
    final BlockPosition position;
    final int action;

    public PacketPlayOutTileEntityData(BlockPosition position, int action) {
        this.position = position;
        this.action = action;
    }

    /** Writes the body: position, action, then an empty NBT compound (no data kept here). */
    public void b(PacketDataSerializer serializer) {
        serializer.writeLong(position.asLong());
        serializer.writeByte(action);
        serializer.writeByte(10);
        serializer.writeShort(0);
        serializer.writeByte(0);
    }
}
