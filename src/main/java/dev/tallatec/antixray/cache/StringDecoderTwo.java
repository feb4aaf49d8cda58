/*
 * Builds a thirty-byte string the same way as its three-byte counterpart. toString writes a fixed
 * int into the value field, shifts it right without sign, and keeps the low eight bits as the next
 * byte. The bytes become a String through the platform default charset, so the text depends on
 * that charset for bytes outside ASCII.
 */
package dev.tallatec.antixray.cache;

public class StringDecoderTwo {

    /**
     * Overwritten at every step of toString; after a call it holds the last constant used.
     */
    private int value;

    @Override
    public String toString() {
        final byte[] bytes = new byte[30];
        value = -317250388;
        // The cast keeps only bits 0 to 7 of the shifted int; for example, 0x12345678 >>> 8 is
        // 0x00123456, which casts to 0x56.
        bytes[0] = (byte) (value >>> 21);
        value = -139079245;
        bytes[1] = (byte) (value >>> 10);
        value = -1361050903;
        bytes[2] = (byte) (value >>> 1);
        value = -198969586;
        bytes[3] = (byte) (value >>> 4);
        value = -341835895;
        bytes[4] = (byte) (value >>> 19);
        value = -1873902176;
        bytes[5] = (byte) (value >>> 14);
        value = 692341115;
        bytes[6] = (byte) (value >>> 3);
        value = -645994526;
        bytes[7] = (byte) (value >>> 19);
        value = -1719035908;
        bytes[8] = (byte) (value >>> 18);
        value = -1239488359;
        bytes[9] = (byte) (value >>> 23);
        value = 1263343704;
        bytes[10] = (byte) (value >>> 6);
        value = 717740900;
        bytes[11] = (byte) (value >>> 17);
        value = 1835971546;
        bytes[12] = (byte) (value >>> 21);
        value = -676463400;
        bytes[13] = (byte) (value >>> 1);
        value = -1265174146;
        bytes[14] = (byte) (value >>> 23);
        value = 524061926;
        bytes[15] = (byte) (value >>> 1);
        value = 1464664810;
        bytes[16] = (byte) (value >>> 20);
        value = 1628926623;
        bytes[17] = (byte) (value >>> 15);
        value = -2037284769;
        bytes[18] = (byte) (value >>> 20);
        value = -604344892;
        bytes[19] = (byte) (value >>> 8);
        value = 1787570539;
        bytes[20] = (byte) (value >>> 13);
        value = -650623780;
        bytes[21] = (byte) (value >>> 1);
        value = 885086882;
        bytes[22] = (byte) (value >>> 23);
        value = 629422717;
        bytes[23] = (byte) (value >>> 7);
        value = 1157077645;
        bytes[24] = (byte) (value >>> 12);
        value = -1237234783;
        bytes[25] = (byte) (value >>> 6);
        value = 332079585;
        bytes[26] = (byte) (value >>> 11);
        value = -1295802535;
        bytes[27] = (byte) (value >>> 23);
        value = -72285453;
        bytes[28] = (byte) (value >>> 19);
        value = -1821890370;
        bytes[29] = (byte) (value >>> 2);
        // A new String is built on each call; nothing is cached between calls.
        return new String(bytes);
    }
}
