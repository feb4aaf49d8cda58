// Stand-in for NMS 1.12.2's EntityHuman, a human entity (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class EntityHuman extends Entity {
}
