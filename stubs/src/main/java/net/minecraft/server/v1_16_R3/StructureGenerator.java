// Stand-in for NMS StructureGenerator (host: Paper 1.16.5): a kind of structure, known by name.
package net.minecraft.server.v1_16_R3;

public class StructureGenerator<C> {
    private final String name;

    public StructureGenerator(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
