// Stand-in for packetevents' NibbleArray3d (4 bits per block of a section).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

public class NibbleArray3d {

    private final byte[] data = new byte[2048];

    public int get(int x, int y, int z) {
        int index = y << 8 | z << 4 | x;
        return (data[index >> 1] >> ((index & 1) << 2)) & 0xF;
    }

    public void set(int x, int y, int z, int value) {
        int index = y << 8 | z << 4 | x;
        int shift = (index & 1) << 2;
        data[index >> 1] = (byte) ((data[index >> 1] & ~(0xF << shift)) | ((value & 0xF) << shift));
    }
}
