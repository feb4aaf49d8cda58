// Stand-in for NMS 1.8.8's EntityPlayer, a server player (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection;
}
