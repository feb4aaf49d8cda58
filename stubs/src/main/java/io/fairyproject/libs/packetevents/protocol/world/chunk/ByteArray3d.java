// Stand-in for packetevents' ByteArray3d (1.7 section block ids, one unsigned byte per block).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

public class ByteArray3d {

    private final byte[] data = new byte[4096];

    public int get(int x, int y, int z) {
        return data[y << 8 | z << 4 | x] & 0xFF;
    }

    public void set(int x, int y, int z, int value) {
        data[y << 8 | z << 4 | x] = (byte) value;
    }
}
