// Stand-in for NMS 1.8.8's PlayerChunkMap, the player chunk map (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class PlayerChunkMap {
    public void flagDirty(BlockPosition position) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
