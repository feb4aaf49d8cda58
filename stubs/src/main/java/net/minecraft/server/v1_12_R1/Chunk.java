// Stand-in for NMS 1.12.2's Chunk, a chunk (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class Chunk {
    private final ChunkSection[] sections = new ChunkSection[16];
    private final Map<BlockPosition, TileEntity> tileEntities = new HashMap<>();

    public ChunkSection[] getSections() {
        return sections;
    }

    public Map<BlockPosition, TileEntity> getTileEntities() {
        return tileEntities;
    }
}
