/*
 * Resolves block states through the Bukkit BlockData API. A material becomes default block data,
 * which is serialized to its string form and then looked up as a packet block state for the
 * server's client version.
 */
package dev.tallatec.antixray.internal;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.libs.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class BukkitBlockMaterialData implements BlockMaterialData {

    @Override
    public boolean isCapable() {
        // Probes for the BlockData class and its getAsString method, returning false rather than
        // throwing when either is absent.
        try {
            final Class<?> blockDataClass = Class.forName("org.bukkit.block.data.BlockData");
            blockDataClass.getDeclaredMethod("getAsString");
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull XMaterial material) {
        final Material bukkitMaterial = material.parseMaterial();

        // An XMaterial with no Bukkit material on this server maps to global id 0 instead of
        // failing.
        if (bukkitMaterial == null)
            return WrappedBlockState.getByGlobalId(0);

        return this.getBlockState(bukkitMaterial);
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull Material material) {
        final String blockState = Bukkit.createBlockData(material).getAsString();
        // createBlockData returns something like 'minecraft:waxed_cut_copper_stairs[facing=west,half=top,shape=outer_right,waterlogged=false]'
        return WrappedBlockState.getByString(
                PacketEvents.getAPI().getServerManager().getVersion().toClientVersion(),
                blockState,
                false);
    }
}
