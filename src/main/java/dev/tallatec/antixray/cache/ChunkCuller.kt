/*
 * Holds one player's working state for culling one chunk: 256-entry column flag arrays, up to four
 * section handles, the chunk being edited and a second chunk read at its top layer, plus exposed
 * blocks awaiting updates. markColumn fills the flag arrays, rotateFlags cycles three of them, and
 * getState and setState need baseChunk assigned first.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import io.fairyproject.libs.packetevents.protocol.world.chunk.BaseChunk
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import java.util.function.Predicate
import org.bukkit.entity.Player

class ChunkCuller(val player: Player, val chunk: DirectChunk) {
    val pendingUpdates = mutableListOf<ExposedBlock>()
    val sections = arrayOfNulls<ChunkSectionHandle>(4)
    lateinit var baseChunk: BaseChunk
    var cachedChunk: BaseChunk? = null
    var sectionIndex = 0

    /**
     * Eye coordinates are captured once at construction, so later player movement is not seen.
     */
    val eyeX: Int = player.eyeLocation.blockX
    val eyeY: Int = player.eyeLocation.blockY
    val eyeZ: Int = player.eyeLocation.blockZ

    /**
     * Shifting by 4 multiplies by 16 to get the chunk's first block coordinate, e.g. chunk 3 gives
     * 48 and chunk -1 gives -16.
     */
    val originX = chunk.x shl 4
    val originZ = chunk.z shl 4

    /**
     * Stays outside the rotation in rotateFlags.
     */
    var flags = BooleanArray(256) { false }
    var currentFlags = BooleanArray(256) { false }
    var nextFlags = BooleanArray(256) { false }
    var spareFlags = BooleanArray(256) { false }

    companion object {
        const val SECTION_0 = 0
        const val SECTION_1 = 1
        const val SECTION_2 = 2
        const val SECTION_3 = 3
    }

    fun markColumn(
        filter: Predicate<WrappedBlockState>,
        state: WrappedBlockState,
        x: Int,
        z: Int
    ) {
        // A failing state also sets the column in nextFlags, which markColumn never clears.
        if (filter.test(state)) {
            flags[blockIndex(x, z)] = true
        } else {
            flags[blockIndex(x, z)] = false
            nextFlags[blockIndex(x, z)] = true
        }
    }

    // Cycles the three column buffers: current <- next <- spare <- current
    fun rotateFlags() {
        val old = currentFlags
        currentFlags = nextFlags
        nextFlags = spareFlags
        spareFlags = old
    }

    // Returns the block above (x, y, z); at the top layer it is read from the bottom of the cached chunk
    fun getState(x: Int, y: Int, z: Int): WrappedBlockState {
        return when (y) {
            // Throws if cachedChunk was never assigned.
            15 -> cachedChunk!!.getBlockState(x, 0, z)
            else -> baseChunk.getBlockState(x, y + 1, z)
        }
    }

    fun setState(x: Int, y: Int, z: Int, state: WrappedBlockState) {
        baseChunk.set(x, y, z, state)
    }

    fun addPendingUpdate(x: Int, y: Int, z: Int) {
        pendingUpdates += ExposedBlock(chunk, x, y, z)
    }
}
