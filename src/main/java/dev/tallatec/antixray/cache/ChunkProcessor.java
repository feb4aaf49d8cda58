/*
 * Single callback that handles one chunk's data together with its sections, both declared
 * non-null.
 */
package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.chunk.ChunkData;

import org.jetbrains.annotations.NotNull;

public interface ChunkProcessor {
    void process(@NotNull ChunkData data, @NotNull ChunkSections sections);
}
