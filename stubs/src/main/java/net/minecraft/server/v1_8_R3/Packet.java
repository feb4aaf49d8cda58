// Stand-in for NMS 1.8.8's Packet, a packet (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public interface Packet<T> {
    void b(PacketDataSerializer serializer);
}
