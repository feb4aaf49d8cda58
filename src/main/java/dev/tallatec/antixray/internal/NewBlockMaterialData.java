/*
 * Resolves block states by calling server internals through reflection. A material and a legacy
 * data byte go through CraftMagicNumbers to an NMS block data object, and the block class turns
 * that object into an int used as the global state id. The constructor does every lookup once and
 * keeps null on failure, so isCapable must be true before either getBlockState is called.
 */
package dev.tallatec.antixray.internal;

import io.fairyproject.bukkit.nms.BukkitNMSManager;
import io.fairyproject.bukkit.reflection.resolver.MethodResolver;
import io.fairyproject.bukkit.reflection.wrapper.MethodWrapper;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.libs.xseries.XMaterial;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class NewBlockMaterialData implements BlockMaterialData {

    private final Class<?> magicNumbersClass;

    private final MethodWrapper<?> fromLegacyDataMethod;
    private final MethodWrapper<?> getIdMethod;

    public NewBlockMaterialData(BukkitNMSManager nmsManager) {
        // Locals start null, so a failure at any step leaves that handle and every later one null.
        Class<?> magicNumbers = null;
        MethodWrapper<?> fromLegacyData = null;
        MethodWrapper<?> getId = null;

        try {
            // When NMS is unsupported nothing is resolved, and isCapable later returns false.
            if (nmsManager.isSupported()) {

                // Both names are passed so the resolver can match either naming of the class.
                final Class<?> iBlockData = nmsManager.getNmsClassResolver().resolve("world.level.block.state.BlockState", "IBlockData");
                final Class<?> iBlock = nmsManager.getNmsClassResolver().resolve("world.level.block.Block", "Block");
                magicNumbers = nmsManager.getObcClassResolver().resolve("util.CraftMagicNumbers");

                // Matched by signature, not name: this is the first method returning block data
                // that takes a Material and a byte.
                fromLegacyData = new MethodResolver(magicNumbers)
                        .resolve(iBlockData, 0, Material.class, byte.class);
                // First block-class method returning int that takes block data; its result becomes
                // the global id.
                getId = new MethodResolver(iBlock)
                        .resolve(int.class, 0, iBlockData);
            }

        } catch (ReflectiveOperationException ignored) {
        }

        this.magicNumbersClass = magicNumbers;
        this.fromLegacyDataMethod = fromLegacyData;
        this.getIdMethod = getId;
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull XMaterial material) {
        // Both methods are called with a null target, and the XMaterial's data byte selects the
        // variant.
        Object iBlockData = fromLegacyDataMethod.invoke(null, material.parseMaterial(), material.getData());
        return WrappedBlockState.getByGlobalId((int) getIdMethod.invoke(null, iBlockData));
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull Material material) {
        // Data 0 selects the material's base variant.
        Object iBlockData = fromLegacyDataMethod.invoke(null, material, (byte) 0);
        return WrappedBlockState.getByGlobalId((int) getIdMethod.invoke(null, iBlockData));
    }

    @Override
    public boolean isCapable() {
        return magicNumbersClass != null && fromLegacyDataMethod != null && getIdMethod != null;
    }
}
