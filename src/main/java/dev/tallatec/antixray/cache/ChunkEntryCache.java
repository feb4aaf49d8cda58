package dev.tallatec.antixray.cache;

import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChunkEntryCache {

    @Nullable CachedEntry get(int x, int z);

    void put(@NotNull CachedEntry entry);

    void remove(@NotNull CachedEntry entry);

    @Nullable CachedEntry removeAt(int x, int z);

    /**
     * Unlike get, this never returns null; the absent function receives a single Long key instead
     * of the x and z pair.
     */
    @NotNull CachedEntry computeIfAbsent(int x, int z, @NotNull Function<Long, CachedEntry> absent);

    void forEach(@NotNull Function1<? super CachedEntry, Unit> consumer);

    void clear();

}
