/*
 * Resolves chunk handles from chunk X and Z coordinates.
 */
package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.nms.ChunkHandle;

import org.jetbrains.annotations.Nullable;

public interface ChunkLookup {

    /**
     * The result may be null, so callers must check it.
     */
    @Nullable ChunkHandle getChunk(int chunkX, int chunkZ);
}
