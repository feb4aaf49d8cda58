// Stand-in for NMS 1.8.8's World, a world (NMS) (compile-level; no 1.8.8 server runs here).
package net.minecraft.server.v1_8_R3;

import org.spigotmc.SpigotWorldConfig;

public class World {
    public SpigotWorldConfig spigotConfig;

    public Chunk getChunkAt(int x, int z) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }

    public Chunk getChunkIfLoaded(int x, int z) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.8.8 server runs here");
    }
}
