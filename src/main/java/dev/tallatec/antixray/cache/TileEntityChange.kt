/*
 * Records one block change: its position, its new block state and the tile entity attached to it.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.nms.TileEntityHandle
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

/**
 * As a data class, equality and hashing compare all three properties, including the tile entity.
 */
data class TileEntityChange(override val blockPosition: BlockPosition, override val blockData: WrappedBlockState, override val tileEntity: TileEntityHandle) : BlockChange
