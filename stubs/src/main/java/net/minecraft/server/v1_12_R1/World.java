// Stand-in for NMS 1.12.2's World, a world (NMS) (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

import org.spigotmc.SpigotWorldConfig;

public class World {
    public SpigotWorldConfig spigotConfig;

    public Chunk getChunkAt(int x, int z) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }

    public Chunk getChunkIfLoaded(int x, int z) {
        throw new UnsupportedOperationException("compile-level stand-in: no 1.12.2 server runs here");
    }
}
