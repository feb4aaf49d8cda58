// Stand-in for NMS 1.8.8's Entity, an entity (NMS) (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class Entity {
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private AxisAlignedBB boundingBox;

    public AxisAlignedBB getBoundingBox() {
        return boundingBox;
    }
}
