package dev.tallatec.antixray.internal.protocol

import dev.tallatec.antixray.cache.ChunkPacket
import io.fairyproject.log.Log
import org.bukkit.entity.Player

internal class HandleChunkDataCallback(
    val player: Player,
    val chunkPacket: ChunkPacket
) : (Unit?, Throwable?) -> Unit {
    override fun invoke(unit: Unit?, e: Throwable?) {
        if (e != null) {
            Log.error("Failed to obfuscate chunk data for player ${player.name}", e)
            e.printStackTrace()
        }
        chunkPacket.sendUnobfuscated()
    }

}
