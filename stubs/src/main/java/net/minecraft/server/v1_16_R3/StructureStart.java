// Stand-in for NMS StructureStart (host: Paper 1.16.5): a structure placed in a chunk: kind, box, pieces.
package net.minecraft.server.v1_16_R3;

import java.util.List;

public class StructureStart<C> {
    private final StructureGenerator<C> generator;
    private final StructureBoundingBox box;
    private final List<StructurePiece> pieces;

    public StructureStart(StructureGenerator<C> generator, StructureBoundingBox box, List<StructurePiece> pieces) {
        this.generator = generator;
        this.box = box;
        this.pieces = pieces;
    }

    public StructureGenerator<C> l() {
        return generator;
    }

    public StructureBoundingBox c() {
        return box;
    }

    public List<StructurePiece> d() {
        return pieces;
    }
}
