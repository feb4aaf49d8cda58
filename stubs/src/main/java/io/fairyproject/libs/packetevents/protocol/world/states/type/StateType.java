// Stand-in for packetevents' StateType: a block type of the host's block-state registry.
package io.fairyproject.libs.packetevents.protocol.world.states.type;

public class StateType {

    private final String name;
    private final boolean solid;
    private final boolean exceedsCube;

    public StateType(String name, boolean solid, boolean exceedsCube) {
        this.name = name;
        this.solid = solid;
        this.exceedsCube = exceedsCube;
    }

    /**
     * Without namespace, e.g. "oak_stairs".
     */
    public String getName() {
        return name;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean exceedsCube() {
        return exceedsCube;
    }

    public boolean isAir() {
        return name.equals("air") || name.equals("cave_air") || name.equals("void_air");
    }

    @Override
    public String toString() {
        return name;
    }
}
