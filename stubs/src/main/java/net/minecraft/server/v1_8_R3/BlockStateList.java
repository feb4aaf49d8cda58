// Stand-in for NMS 1.8.8's BlockStateList, a block's list of states (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class BlockStateList {
    private final List<IBlockData> states = new ArrayList<>();

    public List<IBlockData> a() {
        return states;
    }
}
