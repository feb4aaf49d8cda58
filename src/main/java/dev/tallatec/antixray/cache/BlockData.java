package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.nms.TileEntityHandle;

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.mc.util.BlockPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One block at a known position with its decoded state and any tile entity attached there.
 */
public interface BlockData {

    @NotNull
    BlockPosition getBlockPosition();

    @NotNull
    WrappedBlockState getBlockState();

    /**
     * Null when the block has no tile entity.
     */
    @Nullable
    TileEntityHandle getTileEntity();
}
