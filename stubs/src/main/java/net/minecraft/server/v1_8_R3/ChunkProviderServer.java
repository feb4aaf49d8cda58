// Stand-in for NMS 1.8.8's ChunkProviderServer, the server chunk provider (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

public class ChunkProviderServer {
    public Chunk getChunkAt(int x, int z, Runnable runnable) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }

    public Chunk getChunkAt(int x, int z) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
