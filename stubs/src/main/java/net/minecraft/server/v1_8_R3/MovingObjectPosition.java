// Stand-in for NMS 1.8.8's MovingObjectPosition, a ray-trace hit (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class MovingObjectPosition {
    public Vec3D pos;
}
