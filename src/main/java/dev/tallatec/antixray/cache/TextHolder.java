/*
 * Builds the same six-byte string on every toString call, taking one byte from each of six int
 * constants.
 */
package dev.tallatec.antixray.cache;

public class TextHolder {

    private int offset = 120;

    private int state;

    @Override
    public String toString() {
        byte[] bytes = new byte[6];

        state = -954328920;
        // The unsigned shift moves bits 7 to 14 down, and the byte cast keeps only those eight
        // bits.
        bytes[0] = (byte) (state >>> 7);

        state = -94089180;
        bytes[1] = (byte) (state >>> 17);

        state = -1794559070;
        bytes[2] = (byte) (state >>> 8);

        state = 1872996763;
        bytes[3] = (byte) (state >>> 3);

        state = -828027717;
        bytes[4] = (byte) (state >>> 6);

        state = -1047884009;
        bytes[5] = (byte) (state >>> 19);

        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

}
