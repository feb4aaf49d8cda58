// Stand-in for the framework's BlockPosition: an integer block position, usable as a map key.
package io.fairyproject.mc.util;

public class BlockPosition {

    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    // 26 bits x, 26 bits z, 12 bits y: unique within the world's bounds.
    public long asLong() {
        return ((long) (this.x & 0x3FFFFFF) << 38) | ((long) (this.z & 0x3FFFFFF) << 12) | (this.y & 0xFFF);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlockPosition)) {
            return false;
        }
        BlockPosition other = (BlockPosition) o;
        return this.x == other.x && this.y == other.y && this.z == other.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        return "BlockPosition(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
}
