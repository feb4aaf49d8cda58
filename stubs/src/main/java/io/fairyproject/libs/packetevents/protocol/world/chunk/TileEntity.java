// Stand-in for packetevents' TileEntity (a block entity of a chunk packet, by its block position).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

public class TileEntity {

    private final int x;
    private final int y;
    private final int z;

    public TileEntity(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
