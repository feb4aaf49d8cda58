// Stand-in for NMS 1.12.2's PlayerChunkMap, the player chunk map (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class PlayerChunkMap {
    public void flagDirty(BlockPosition position) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
