/*
 * Builds a fixed eleven-byte string on every toString call by filling a new array one byte at a
 * time and wrapping it in a String.
 */
package dev.tallatec.antixray.cache;

public class ByteStringTwo {
    private int scratch;

    // Assembles the text byte by byte from shifted integer constants.
    @Override
    public String toString() {
        byte[] bytes = new byte[11];
        scratch = -2002423415;
        // The cast keeps only the low eight bits of each unsigned shift, so the higher bits of
        // every constant are dropped.
        bytes[0] = (byte) (scratch >>> 2);
         scratch = -196245438;
        bytes[1] = (byte) (scratch >>> 13);
         scratch = -621387370;
        bytes[2] = (byte) (scratch >>> 8);
         scratch = -303012949;
        bytes[3] = (byte) (scratch >>> 8);
         scratch = 1013144566;
        bytes[4] = (byte) (scratch >>> 11);
         scratch = 1456784224;
        bytes[5] = (byte) (scratch >>> 3);
         scratch = 984430094;
        bytes[6] = (byte) (scratch >>> 13);
         scratch = -898367729;
        bytes[7] = (byte) (scratch >>> 16);
         scratch = -1830231389;
        bytes[8] = (byte) (scratch >>> 17);
         scratch = 853173178;
        bytes[9] = (byte) (scratch >>> 23);
         scratch = -355863615;
        bytes[10] = (byte) (scratch >>> 17);
        // No charset is passed, so the bytes are decoded with the platform default charset.
        return new String(bytes);
    }
}
