// Stand-in for NMS 1.8.8's WorldServer, a server world (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class WorldServer extends World {
    public ChunkProviderServer chunkProviderServer;
    public EntityTracker tracker;

    public PlayerChunkMap getPlayerChunkMap() {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }

    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
