package dev.tallatec.antixray.cache;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WorldChunkCache {

    @NotNull World getWorld();

    /**
     * Returns non-null even for coordinates never added, unlike remove, which may return null.
     */
    @NotNull ChunkData get(int chunkX, int chunkZ);

    void add(@NotNull Chunk chunk);

    @Nullable ChunkData remove(@NotNull Chunk chunk);

    void clear();

}
