// Stand-in for the framework's CoordXZ: a pair of x/z (chunk) coordinates, usable as a map key.
package io.fairyproject.bukkit.util;

public class CoordXZ {

    public final int x;
    public final int z;

    public CoordXZ(int x, int z) {
        this.x = x;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoordXZ && ((CoordXZ) o).x == this.x && ((CoordXZ) o).z == this.z;
    }

    @Override
    public int hashCode() {
        return this.x * 31 + this.z;
    }

    @Override
    public String toString() {
        return "CoordXZ(" + this.x + ", " + this.z + ")";
    }
}
