// Stand-in for NMS StructureBoundingBox (host: Paper 1.16.5): min x, y, z (a, b, c) and max x, y, z (d, e, f).
package net.minecraft.server.v1_16_R3;

public class StructureBoundingBox {
    public int a, b, c, d, e, f;

    public StructureBoundingBox(int a, int b, int c, int d, int e, int f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
