// Stand-in for NMS 1.12.2's WorldServer, a server world (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public class WorldServer extends World {
    public EntityTracker tracker;

    public ChunkProviderServer getChunkProviderServer() {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }

    public PlayerChunkMap getPlayerChunkMap() {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
