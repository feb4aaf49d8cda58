/*
 * Turns a list of chunk futures into one cached chunk region, keeping the list's order.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.CachedChunkRegion
import dev.tallatec.antixray.api.chunk.DirectChunk
import java.util.concurrent.CompletableFuture

internal class ChunkRegionCollector(
    private val futures: ArrayList<CompletableFuture<DirectChunk>>,
) : Function1<Void?, CachedChunkRegion> {

    /**
     * Calling join blocks on any unfinished future and throws if one failed.
     */
    override fun invoke(p1: Void?): CachedChunkRegion =
        CachedChunkRegion(futures.map { it.join() }.toTypedArray())
}
