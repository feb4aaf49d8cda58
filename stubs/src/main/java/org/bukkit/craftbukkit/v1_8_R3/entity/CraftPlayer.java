// Stand-in for CraftBukkit 1.8.8's CraftPlayer, the Bukkit player (compile-level; no 1.8.8 server runs here).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Player;
import net.minecraft.server.v1_8_R3.EntityPlayer;

public abstract class CraftPlayer extends CraftEntity implements Player {
    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }
}
