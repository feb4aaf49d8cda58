package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.CachedChunkRegion
import dev.tallatec.antixray.api.chunk.ChunkData
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import org.bukkit.entity.Player

internal class ChunkObfuscationStep(
    private val data: ChunkData,
    private val tasks: RaytraceWorld,
    private val player: Player,
) : Function1<CachedChunkRegion, CompletionStage<Unit?>> {

    override fun invoke(region: CachedChunkRegion): CompletionStage<Unit?> {
        // Stored before the async work starts so the strategies see this region through data.
        data.chunkRegion = region
        // Runs on the calling thread before the region is handed to the strategies.
        tasks.applyRegion(player, region.current)
        // The strategies themselves run on the tasks' own executor.
        return CompletableFuture.supplyAsync({ obfuscate(tasks, player, data) }, tasks.executorFor())
    }

    private companion object {

        private fun obfuscate(tasks: RaytraceWorld, player: Player, data: ChunkData) {
            // Strategies run one after another in the order returned, all on the same current
            // chunk.
            tasks.strategies().forEach { obfuscateStrategy ->
                obfuscateStrategy.obfuscate(tasks.currentWorld(), player, data)
            }
        }
    }
}
