// Stand-in for NMS 1.12.2's Entity, an entity (NMS) (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class Entity {
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private AxisAlignedBB boundingBox;

    /**
     * Null in this stub, since nothing sets it; a real entity starts with an empty box.
     */
    public AxisAlignedBB getBoundingBox() {
        return boundingBox;
    }
}
