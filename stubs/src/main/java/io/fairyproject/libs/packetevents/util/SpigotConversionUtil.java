// Stand-in for packetevents' SpigotConversionUtil (Bukkit block data to block state).
package io.fairyproject.libs.packetevents.util;

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import org.bukkit.block.data.BlockData;

public final class SpigotConversionUtil {

    private SpigotConversionUtil() {
    }

    public static WrappedBlockState fromBukkitBlockData(BlockData blockData) {
        return WrappedBlockState.getByString(blockData.getAsString());
    }
}
