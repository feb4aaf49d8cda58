// Stand-in for NMS 1.12.2's TileEntity, a block entity (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class TileEntity {
    protected BlockPosition position;

    public BlockPosition getPosition() {
        return position;
    }

    public PacketPlayOutTileEntityData getUpdatePacket() {
        return null;
    }
}
