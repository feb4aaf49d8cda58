// Stand-in for packetevents' DataPalette: the block-state ids of one section (plain array, no bit packing).
package io.fairyproject.libs.packetevents.protocol.world.chunk.palette;

public class DataPalette {

    /**
     * Index y << 8 | z << 4 | x; null while every id is 0 (air).
     */
    private char[] ids;

    public static DataPalette createForChunk() {
        return new DataPalette();
    }

    public int get(int x, int y, int z) {
        return ids == null ? 0 : ids[index(x, y, z)];
    }

    /**
     * @return the id that was there before
     */
    public int set(int x, int y, int z, int id) {
        if (ids == null) {
            if (id == 0) {
                return 0;
            }
            ids = new char[4096];
        }
        int index = index(x, y, z);
        int old = ids[index];
        ids[index] = (char) id;
        return old;
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }
}
