// Stand-in for NMS BlockStateList (host: Paper 1.16.5): the states of one block.
package net.minecraft.server.v1_16_R3;

import java.util.List;

public class BlockStateList<O, S> {
    private final List<S> states;

    BlockStateList(List<S> states) {
        this.states = List.copyOf(states);
    }

    public List<S> a() {
        return states;
    }
}
