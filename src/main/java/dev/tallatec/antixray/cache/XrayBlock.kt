/*
 * Describes a block that the anti-xray code works with: its name, global ids, packet block state,
 * display item and a test against a world block. Support.check probes the ids and state for
 * exceptions. The companion builds MaterialXrayBlock instances from XMaterial values and shares
 * one lazily built stone default.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.container.Containers
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.block.Block
import org.bukkit.inventory.ItemStack

interface XrayBlock {
    val name: String

    val globalIds: Set<Int>

    val blockState: WrappedBlockState

    val displayItem: ItemStack

    fun isSimilar(block: Block): Boolean

    fun isSupported(): Boolean = true

    object Support {
        /**
         * True when the block's ids and state resolve on this server without throwing.
         */
        fun check(block: XrayBlock): Boolean = runCatching { block.globalIds; block.blockState }.isSuccess
    }

    companion object BlockFactory {
        // Stone block built on first access
        private val defaultBlockLazy: Lazy<MaterialXrayBlock> = lazy {
            MaterialXrayBlock(
                XMaterial.STONE,
                Containers.get(MaterialDataHandler::class.java)
            )
        }

        /**
         * Every read returns the same instance, and the MaterialDataHandler lookup runs only on
         * the first read.
         */
        val defaultBlock: MaterialXrayBlock get() = defaultBlockLazy.value
        fun create(material: XMaterial): XrayBlock {
            return MaterialXrayBlock(material, Containers.get(MaterialDataHandler::class.java))
        }
    }
}
