/*
 * Declares an asynchronous source of chunk handles, requested by chunk x and z coordinates.
 */
package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.nms.ChunkHandle;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public interface ChunkLoader {

    @NotNull CompletableFuture<ChunkHandle> loadChunk(int x, int z);

}
