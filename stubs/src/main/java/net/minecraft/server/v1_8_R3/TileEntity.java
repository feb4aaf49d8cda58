// Stand-in for NMS 1.8.8's TileEntity, a block entity (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class TileEntity {
    protected BlockPosition position;

    public BlockPosition getPosition() {
        return position;
    }

    public Packet<?> getUpdatePacket() {
        return null;
    }
}
