/*
 * Resolves block states on older servers through reflection. A numeric material id yields an NMS
 * block, its legacy data value yields block data, and a block registry maps that data to the
 * global id of a block state. The constructor looks up the static getById method, the
 * fromLegacyData instance method, the registry held in a block-class field, and the registry's
 * int-returning lookup. Any exception leaves the unresolved handles null, and then isCapable is
 * false.
 */
package dev.tallatec.antixray.internal;

import io.fairyproject.bukkit.nms.BukkitNMSManager;
import io.fairyproject.bukkit.reflection.resolver.FieldResolver;
import io.fairyproject.bukkit.reflection.wrapper.MethodWrapper;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.libs.xseries.XMaterial;

import java.lang.reflect.Method;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class OldBlockMaterialData implements BlockMaterialData {

    private final MethodWrapper<?> blockGetByIdMethod;
    private final MethodWrapper<?> fromLegacyDataMethod;
    private final MethodWrapper<?> fromIdMethod;

    private final Object blockRegistry;

    public OldBlockMaterialData(BukkitNMSManager nmsManager) {
        MethodWrapper<?> blockGetById = null;
        MethodWrapper<?> fromLegacyData = null;
        MethodWrapper<?> fromId = null;

        Object blockRegistry = null;

        try {
            if (nmsManager.isSupported()) {
                final Class<?> iBlock = nmsManager.getNmsClassResolver().resolve("Block");
                Class<?> registryClass;
                // Two registry class names are accepted; the second is tried only when the first
                // cannot be found.
                try {
                    registryClass = nmsManager.getNmsClassResolver().resolve("RegistryBlockID");
                } catch (ClassNotFoundException ignored) {
                    registryClass = nmsManager.getNmsClassResolver().resolve("RegistryID");
                }
                blockGetById = new MethodWrapper<>(iBlock.getMethod("getById", int.class));
                fromLegacyData = new MethodWrapper<>(iBlock.getMethod("fromLegacyData", int.class));

                // Takes the first block-class field typed as the registry class; its value is the
                // registry used for id lookups.
                blockRegistry = new FieldResolver(iBlock).resolve(registryClass, 0).get(0);

                // No name is used: the first declared method returning int with exactly one
                // parameter becomes the id lookup.
                for (Method method : registryClass.getDeclaredMethods())
                    if (method.getReturnType() == int.class && method.getParameterCount() == 1) {
                        fromId = new MethodWrapper<>(method);
                        break;
                    }



                // Thrown into the catch below, so blockGetById and fromLegacyData may be stored
                // non-null while fromId stays null; isCapable still fails because it needs all
                // four.
                if (fromId == null)
                    throw new IllegalArgumentException("Cannot find method 'fromId' in " + registryClass.getName());
            }

        } catch (Exception ignored) {
        }

        this.blockGetByIdMethod = blockGetById;
        this.fromLegacyDataMethod = fromLegacyData;
        this.fromIdMethod = fromId;
        this.blockRegistry = blockRegistry;
    }

    @Override
    public boolean isCapable() {
        return blockGetByIdMethod != null && fromLegacyDataMethod != null && fromIdMethod != null && blockRegistry != null;
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull XMaterial material) {
        // getById is static, so the target is null; fromLegacyData then runs on the returned block
        // with the XMaterial's data value.
        Object block = blockGetByIdMethod.invoke(null, material.getId());
        Object iBlockData = fromLegacyDataMethod.invoke(block, material.getData());
        // The lookup runs on the registry instance and its int result is the global id.
        return WrappedBlockState.getByGlobalId((int) fromIdMethod.invoke(blockRegistry, iBlockData));
    }

    @Override
    public WrappedBlockState getBlockState(@NotNull Material material) {
        Object block = blockGetByIdMethod.invoke(null, material.getId());
        // Data 0 selects the base variant of the material.
        Object iBlockData = fromLegacyDataMethod.invoke(block, 0);
        return WrappedBlockState.getByGlobalId((int) fromIdMethod.invoke(blockRegistry, iBlockData));
    }
}
