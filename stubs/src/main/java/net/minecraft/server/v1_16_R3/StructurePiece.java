// Stand-in for NMS StructurePiece (host: Paper 1.16.5): one piece of a structure, with its box.
package net.minecraft.server.v1_16_R3;

public class StructurePiece {
    private final StructureBoundingBox box;

    public StructurePiece(StructureBoundingBox box) {
        this.box = box;
    }

    public StructureBoundingBox g() {
        return box;
    }
}
