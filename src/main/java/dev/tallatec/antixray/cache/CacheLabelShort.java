package dev.tallatec.antixray.cache;

/**
 * Same scheme as CacheLabelLong, producing a single byte.
 */
public class CacheLabelShort {
    private int value;

    // Assembles the text from a shifted integer constant.
    @Override
    public String toString() {
        byte[] bytes = new byte[1];
        // The shared field is written before the shift, so concurrent calls on one instance can
        // interleave.
        this.value = -881648599;
        bytes[0] = (byte) (this.value >>> 12);
        // The one byte is decoded with the platform default charset.
        return new String(bytes);
    }
}
