/*
 * Serves ChunkLoader requests for a single World by handing each chunk load to
 * Native.getChunkAtAsync and returning its future.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.nms.Native

import java.util.concurrent.CompletableFuture

import org.bukkit.World

class ChunkProvider(
    private val world: World
) : ChunkLoader {
    override fun loadChunk(x: Int, z: Int) : CompletableFuture<ChunkHandle> {
        try {
            return Native.getChunkAtAsync(world, x, z)
        } catch (t: Throwable) {
            t.printStackTrace()
            throw t
        }
    }
}
