// Stand-in for packetevents' ConnectionState.
package io.fairyproject.libs.packetevents.protocol;

public enum ConnectionState {
    HANDSHAKING,
    STATUS,
    LOGIN,
    PLAY
}
