// Stand-in for packetevents' ShortArray3d (1.8 section block ids, id << 4 | meta per block).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

public class ShortArray3d {

    private final char[] data = new char[4096];

    public int get(int x, int y, int z) {
        return data[y << 8 | z << 4 | x];
    }

    public void set(int x, int y, int z, int value) {
        data[y << 8 | z << 4 | x] = (char) value;
    }
}
