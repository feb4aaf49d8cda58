// Stand-in for NMS 1.12.2's PlayerConnection, a player's connection (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    public void sendPacket(Packet<?> packet) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
