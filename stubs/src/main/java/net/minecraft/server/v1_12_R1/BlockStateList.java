// Stand-in for NMS 1.12.2's BlockStateList, a block's list of states (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class BlockStateList {
    private final List<IBlockData> states = new ArrayList<>();

    public List<IBlockData> a() {
        return states;
    }
}
