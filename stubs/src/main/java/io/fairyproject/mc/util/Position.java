// Stand-in for the framework's Position: a point in a named world.
package io.fairyproject.mc.util;

public class Position {

    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    public Position(String worldName, int x, int y, int z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
