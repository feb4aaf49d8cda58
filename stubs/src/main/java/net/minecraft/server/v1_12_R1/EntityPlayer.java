// Stand-in for NMS 1.12.2's EntityPlayer, a server player (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection;
}
