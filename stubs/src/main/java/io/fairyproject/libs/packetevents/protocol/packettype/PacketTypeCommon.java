// Stand-in for packetevents' PacketTypeCommon (common type of client and server packet types).
package io.fairyproject.libs.packetevents.protocol.packettype;

public interface PacketTypeCommon {
}
