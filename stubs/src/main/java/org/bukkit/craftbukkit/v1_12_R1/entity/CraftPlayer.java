// Stand-in for CraftBukkit 1.12.2's CraftPlayer, the Bukkit player (compile-level; no 1.12.2 server runs here).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.entity.Player;
import net.minecraft.server.v1_12_R1.EntityPlayer;

public abstract class CraftPlayer extends CraftEntity implements Player {
    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }
}
