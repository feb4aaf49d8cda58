// Stand-in for the framework's BukkitVersionDecoder: the Minecraft version in the server's version text ("(MC: 1.16.5)").
package io.fairyproject.bukkit.version;

import io.fairyproject.mc.version.MCVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;

public class BukkitVersionDecoder {

    private static final Pattern VERSION = Pattern.compile("\\(MC: 1\\.(\\d+)(?:\\.(\\d+))?\\)");

    public static BukkitVersionDecoder create() {
        return new BukkitVersionDecoder();
    }

    public MCVersion decode(Server server) {
        Matcher matcher = VERSION.matcher(server.getVersion());
        if (!matcher.find()) {
            throw new IllegalStateException("No Minecraft version in '" + server.getVersion() + "'");
        }
        return MCVersion.of(Integer.parseInt(matcher.group(1)), matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2)));
    }
}
