// Stand-in for the framework's BukkitNMSManager: resolves NMS and CraftBukkit classes of the running server version.
package io.fairyproject.bukkit.nms;

import io.fairyproject.bukkit.reflection.resolver.ClassResolver;
import io.fairyproject.bukkit.version.OBCVersionDecoder;

import org.bukkit.Bukkit;

public class BukkitNMSManager {

    private final String version = OBCVersionDecoder.create().decode(Bukkit.getServer().getClass());

    public boolean isSupported() {
        return !this.version.isEmpty();
    }

    public ClassResolver getNmsClassResolver() {
        return new ClassResolver("net.minecraft.server." + this.version + ".", "net.minecraft.");
    }

    public ClassResolver getObcClassResolver() {
        return new ClassResolver("org.bukkit.craftbukkit." + this.version + ".", "org.bukkit.craftbukkit.");
    }
}
