package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import dev.tallatec.antixray.api.data.IMaterialDataHandler
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy
import dev.tallatec.antixray.config.AntiXrayConfig

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.mc.util.BlockPosition

import it.unimi.dsi.fastutil.ints.IntOpenHashSet

import org.bukkit.World
import org.bukkit.entity.Player

/**
 * Hides the world's configured blocks in every chunk packet: each one between minBlockHeight and
 * maxBlockHeight is sent as the replacement block for its height, and the exposed ones (a
 * transparent neighbour) are registered with the player's raytracer, which reveals them once seen.
 */
class ChunkObfuscateStrategy(
    world: World,
    private val config: AntiXrayConfig,
    private val materialDataHandler: IMaterialDataHandler
) : ObfuscateStrategy {

    // The world's height range; outside it there is only air
    private val minHeight = world.raytraceMinHeight()
    /**
     * maxHeight is exclusive, so the highest block is at maxHeight - 1.
     */
    private val maxHeight = world.maxHeight

    override fun obfuscate(world: World, player: Player, data: ChunkData) {
        // An untracked player has no raytracer to reveal anything, so the chunk stays real.
        val raytracePlayer = player.raytracePlayer() ?: return
        // Rebuilt from the config for each chunk packet, so a config edit applies to the next
        // chunk sent.
        val hiddenIds = config.obfuscatedBlockMaterials.flatMapTo(IntOpenHashSet()) { it.globalIds }
        // With no hidden materials configured, the packet is left untouched.
        if (hiddenIds.isEmpty()) return

        val chunk = data.chunkRegion.current
        val replacements = HashMap<XMaterial, WrappedBlockState>()
        // The range is clamped to both the config and the world. Example: config 0..320 in a world
        // of -64..320 gives y 0..319. If the minimum exceeds the maximum, the loop does not run.
        for (y in maxOf(config.minBlockHeight, minHeight)..minOf(config.maxBlockHeight, maxHeight - 1)) {
            // The configured replacement for this height: the highest key not above y, or stone
            val material = config.replacementBlocks.filterKeys { it <= y }.maxByOrNull { it.key }?.value ?: XMaterial.STONE
            // Each material is decoded at most once per chunk packet.
            val replacement = replacements.getOrPut(material) { materialDataHandler.decode(material) }
            for (x in 0..15) for (z in 0..15) {
                // The test uses the chunk's block ids, not the packet's.
                if (!hiddenIds.contains(chunk.getBlockIdAt(x, y, z))) continue
                // Every hidden block is replaced, exposed or not. Only the exposed ones are
                // registered and can be revealed later.
                data.write(x, y, z, replacement)

                // blockCoords is the chunk's block origin. x and z are local offsets from 0 to 15.
                val blockX = data.blockCoords.x + x
                val blockZ = data.blockCoords.z + z
                if (isExposed(data, blockX, y, blockZ)) {
                    // Registered with the replacement state that the client now has at this
                    // position.
                    raytracePlayer.addTraceBlock(chunk, BlockPosition(blockX, y, blockZ), replacement)
                }
            }
        }
    }

    // A neighbour across a chunk edge is read from the packet's 3x3 region of chunks.
    private fun isExposed(data: ChunkData, x: Int, y: Int, z: Int): Boolean =
        isTransparent(data, x + 1, y, z) || isTransparent(data, x - 1, y, z) ||
                isTransparent(data, x, y + 1, z) || isTransparent(data, x, y - 1, z) ||
                isTransparent(data, x, y, z + 1) || isTransparent(data, x, y, z - 1)

    /**
     * Positions outside the height range count as transparent, so a hidden block at the world's
     * top or bottom layer is exposed.
     */
    private fun isTransparent(data: ChunkData, x: Int, y: Int, z: Int): Boolean =
        y < minHeight || y >= maxHeight ||
                materialDataHandler.isTransparent(data.getBlock(x, y, z))

}
