// Stand-in for packetevents' ServerManager: the version is read from the running Bukkit server.
package io.fairyproject.libs.packetevents.manager.server;

import org.bukkit.Bukkit;

public class ServerManager {

    private volatile ServerVersion version;

    /**
     * Parsed once from {@code Bukkit.getVersion()} ("... (MC: 1.16.5)").
     */
    public ServerVersion getVersion() {
        ServerVersion current = version;
        if (current == null) {
            String text = Bukkit.getVersion();
            int start = text.indexOf("(MC: ");
            int end = text.indexOf(')', start + 1);
            if (start < 0 || end < 0) {
                throw new IllegalStateException("No Minecraft version in server version '" + text + "'");
            }
            String release = text.substring(start + 5, end).trim();
            for (ServerVersion candidate : ServerVersion.values()) {
                if (candidate.getReleaseName().equals(release)) {
                    current = candidate;
                }
            }
            if (current == null) {
                throw new IllegalStateException("Unsupported Minecraft version " + release);
            }
            version = current;
        }
        return current;
    }
}
