// Stand-in for NMS World (host: Paper 1.16.5): a world's Spigot and Paper settings and its chunks.
package net.minecraft.server.v1_16_R3;

import com.destroystokyo.paper.antixray.ChunkPacketBlockController;
import org.spigotmc.SpigotWorldConfig;

public abstract class World {
    public final SpigotWorldConfig spigotConfig;
    /** Paper's anti-xray of this world; off while it is the no-op instance. */
    public ChunkPacketBlockController chunkPacketBlockController = ChunkPacketBlockController.NO_OPERATION_INSTANCE;

    protected World(String name) {
        this.spigotConfig = new SpigotWorldConfig(name);
    }

    public abstract Chunk getChunkAt(int x, int z);
}
