// Stand-in for the framework's MCServer: the running server and its Minecraft version.
package io.fairyproject.mc;

import io.fairyproject.bukkit.version.BukkitVersionDecoder;
import io.fairyproject.mc.version.MCVersion;

import org.bukkit.Bukkit;

public class MCServer {

    private final MCVersion version;

    private MCServer(MCVersion version) {
        this.version = version;
    }

    public static MCServer current() {
        return new MCServer(BukkitVersionDecoder.create().decode(Bukkit.getServer()));
    }

    public MCVersion getVersion() {
        return this.version;
    }
}
