// Stand-in for NMS 1.8.8's EntityHuman, a human entity (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class EntityHuman extends Entity {
}
