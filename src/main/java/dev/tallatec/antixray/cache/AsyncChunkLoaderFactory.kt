/*
 * Builds one AsyncChunkLoader for a world from the given config and a ChunkProvider for that
 * world, plus a FartherChunkSource when the probed class loads.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.config.AntiXrayConfig

import io.fairyproject.container.InjectableComponent

import org.bukkit.World

@InjectableComponent
class AsyncChunkLoaderFactory {

    // Checks once whether the FartherViewDistance plugin classes are on the classpath
    private val fartherViewAvailable by lazy {
        try {
            Class.forName("xuan.cat.fartherviewdistance.code.ChunkIndex")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun create(world: World, config: AntiXrayConfig): AsyncChunkLoader {
        // If the class is missing, AsyncChunkLoader gets null as its chunk source, so a new
        // FartherChunkSource is never built in that case.
        val chunkSource: FartherChunkSource? = if (fartherViewAvailable) {
            FartherChunkSource(world)
        } else {
            null
        }

        val chunkLoader = ChunkProvider(world)

        return AsyncChunkLoader(chunkSource, chunkLoader, config)
    }
}
