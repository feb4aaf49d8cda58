/*
 * Holds a single private byte constant, -1, under the name NO_VALUE.
 */
package dev.tallatec.antixray.cache;

public final class ByteConstants {

    private static final byte NO_VALUE = -1;
}
