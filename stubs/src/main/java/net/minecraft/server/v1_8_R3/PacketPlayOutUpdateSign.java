// Stand-in for NMS 1.8.8's PacketPlayOutUpdateSign, the sign update packet (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutUpdateSign implements Packet<Object> {
    @Override
    public void b(PacketDataSerializer serializer) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
