/*
 * Declares a strategy that turns Bukkit or XMaterial materials into packet block states; isCapable
 * tells whether it works here.
 */
package dev.tallatec.antixray.internal;

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.libs.xseries.XMaterial;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public interface BlockMaterialData {

    boolean isCapable();

    WrappedBlockState getBlockState(@NotNull XMaterial material);
    WrappedBlockState getBlockState(@NotNull Material material);

}
