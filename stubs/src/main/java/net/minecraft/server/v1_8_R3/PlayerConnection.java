// Stand-in for NMS 1.8.8's PlayerConnection, a player's connection (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public void sendPacket(Packet<?> packet) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
