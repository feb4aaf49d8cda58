/*
 * Builds a three-byte string: each byte is the low eight bits of a fixed int shifted right without
 * sign, decoded with the platform default charset.
 */
package dev.tallatec.antixray.cache;

public class StringDecoderOne {

    private int value;

    @Override
    public String toString() {
        final byte[] bytes = new byte[3];
        value = -233257106;
        bytes[0] = (byte) (value >>> 10);
        value = -2031106493;
        bytes[1] = (byte) (value >>> 5);
        value = 1492595599;
        bytes[2] = (byte) (value >>> 8);
        return new String(bytes);
    }
}
