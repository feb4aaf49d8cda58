// Stand-in for WorldEdit's BukkitWorld: a Bukkit world as a WorldEdit world; writes set the Bukkit block's type.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockStateHolder;
import java.util.Locale;
import org.bukkit.Material;

public class BukkitWorld implements World {
    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) {
        this.world = world;
    }

    public org.bukkit.World getWorld() {
        return world;
    }

    @Override
    public String getName() {
        return world.getName();
    }

    /** Block type ids are namespaced Minecraft ids, e.g. "minecraft:stone". */
    @Override
    public <T extends BlockStateHolder<T>> boolean setBlock(BlockVector3 location, T block) {
        String id = block.getBlockType().getId();
        Material material = Material.valueOf(id.substring(id.indexOf(':') + 1).toUpperCase(Locale.ROOT));
        // Only the material is set; unlike WorldEdit, block state properties are not written.
        world.getBlockAt(location.getX(), location.getY(), location.getZ()).setType(material);
        return true;
    }

    /** WorldEdit 6 form: legacy block ids have no material on a 1.13+ server, so only air (id 0) can be written. */
    @Override
    public boolean setBlock(Vector location, BaseBlock block) {
        if (!block.isAir()) {
            throw new UnsupportedOperationException("legacy block id " + block.getId() + " has no material on this server; write air or use the WorldEdit 7 form");
        }
        world.getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()).setType(Material.AIR);
        return true;
    }
}
