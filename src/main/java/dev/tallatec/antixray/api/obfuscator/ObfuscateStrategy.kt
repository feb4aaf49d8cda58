package dev.tallatec.antixray.api.obfuscator

import dev.tallatec.antixray.api.chunk.ChunkData

import io.fairyproject.mc.util.BlockPosition

import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Player

interface ObfuscateStrategy {

    fun obfuscate(
        world: World,
        player: Player,
        data: ChunkData
    )

    fun onReload() {}

    fun onGlobalChunkLoaded(chunk: Chunk) {}

    fun onGlobalChunkUnloaded(chunk: Chunk) {}

    fun onBlockPlace(block: Block) {}

    /**
     * Returns false by default, so block updates are not flagged unless a strategy overrides this.
     */
    fun shouldNotifyBlockUpdate(position: BlockPosition): Boolean {
        return false;
    }

}
