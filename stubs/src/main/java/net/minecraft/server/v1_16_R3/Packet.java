// Stand-in for NMS Packet (host: Paper 1.16.5): a packet the server sends.
package net.minecraft.server.v1_16_R3;

public interface Packet<T> {
}
