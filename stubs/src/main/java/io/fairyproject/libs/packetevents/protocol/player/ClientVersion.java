// Stand-in for packetevents' ClientVersion (one constant per ServerVersion; host clients are 1.16.5).
package io.fairyproject.libs.packetevents.protocol.player;

public enum ClientVersion {
    V_1_7_10,
    V_1_8_8,
    V_1_9,
    V_1_12_2,
    V_1_13,
    V_1_16_5,
    V_1_17,
    V_1_18
}
