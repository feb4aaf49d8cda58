// Stand-in for NMS 1.8.8's Vec3D, a vector (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class Vec3D {
    public final double a;
    public final double b;
    public final double c;

    public Vec3D(double a, double b, double c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public Vec3D add(double x, double y, double z) {
        return new Vec3D(a + x, b + y, c + z);
    }

    public double distanceSquared(Vec3D other) {
        double dx = other.a - a;
        double dy = other.b - b;
        double dz = other.c - c;
        return dx * dx + dy * dy + dz * dz;
    }
}
