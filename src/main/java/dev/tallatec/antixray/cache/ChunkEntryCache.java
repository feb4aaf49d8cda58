/*
 * Declares a cache of ChunkSections entries addressed by integer x and z coordinates, with lookup,
 * insertion, removal by entry or by position, lazy creation, iteration and clearing.
 */
package dev.tallatec.antixray.cache;

import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChunkEntryCache {

    @Nullable ChunkSections get(int x, int z);

    void put(@NotNull ChunkSections entry);

    void remove(@NotNull ChunkSections entry);

    @Nullable ChunkSections removeAt(int x, int z);

    /**
     * The creation function receives a single Long key rather than the two coordinates, and the
     * returned entry is declared non-null.
     */
    @NotNull ChunkSections computeIfAbsent(int x, int z, @NotNull Function<Long, ChunkSections> absent);

    /**
     * Iteration takes a Kotlin Function1 returning Unit rather than a Java Consumer.
     */
    void forEach(@NotNull Function1<? super ChunkSections, Unit> consumer);

    void clear();

}
