/*
 * Builds the same seven-byte string on every toString call, deriving each byte from a separate int
 * constant written into the state field.
 */
package dev.tallatec.antixray.cache;

public class TextHolderAlt {

    /**
     * Holds only the last constant written; each toString call overwrites it seven times, so
     * nothing carries over between calls.
     */
    private int state;

    @Override
    public String toString() {
        byte[] bytes = new byte[7];

        state = 839376253;
        bytes[0] = (byte) (state >>> 6);

        state = -1178097628;
        bytes[1] = (byte) (state >>> 23);

        state = -897620504;
        bytes[2] = (byte) (state >>> 8);

        state = 934752195;
        bytes[3] = (byte) (state >>> 12);

        state = -1350000761;
        bytes[4] = (byte) (state >>> 23);

        state = -1712607962;
        bytes[5] = (byte) (state >>> 5);

        state = 1496004444;
        // Only bits 22 to 29 of this constant survive the shift and byte cast.
        bytes[6] = (byte) (state >>> 22);

        return new String(bytes);
    }

}
