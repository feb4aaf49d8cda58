/*
 * Converts a Bukkit block to a packet block state by parsing the string form of its block data.
 */
package dev.tallatec.antixray.nms.modern

import dev.tallatec.antixray.nms.NativeProvider
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.block.Block

abstract class AbstractModernNativeProvider : NativeProvider {

    override fun createBlockData(block: Block): WrappedBlockState {
        return WrappedBlockState.getByString(block.blockData.asString)
    }

}
