package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.CachedChunkRegion
import dev.tallatec.antixray.api.chunk.ChunkData
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import org.bukkit.entity.Player

internal class ChunkObfuscationStep(
    private val data: ChunkData,
    private val raytraceWorld: RaytraceWorld,
    private val player: Player,
) : Function1<CachedChunkRegion, CompletionStage<Unit?>> {

    override fun invoke(region: CachedChunkRegion): CompletionStage<Unit?> {
        // The region is set before the async work is queued, so strategies reading the data can
        // see it.
        data.chunkRegion = region
        raytraceWorld.applyRegion(player, region.current)
        // The strategies themselves run on the world's own executor.
        return CompletableFuture.supplyAsync({ obfuscate(raytraceWorld, player, data) }, raytraceWorld.executorFor())
    }

    private companion object {

        private fun obfuscate(raytraceWorld: RaytraceWorld, player: Player, data: ChunkData) {
            // Strategies run one after another, in the order the world returns them.
            raytraceWorld.strategies().forEach { obfuscateStrategy ->
                obfuscateStrategy.obfuscate(raytraceWorld.currentWorld(), player, data)
            }
        }
    }
}
