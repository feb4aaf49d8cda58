// Stand-in for the framework's MCWorld: one wrapper per Bukkit world (by name).
package io.fairyproject.mc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;

public class MCWorld {

    private static final Map<String, MCWorld> WORLDS = new ConcurrentHashMap<>();

    private final World world;

    private MCWorld(World world) {
        this.world = world;
    }

    public static MCWorld from(World world) {
        MCWorld mcWorld = WORLDS.get(world.getName());
        if (mcWorld == null || mcWorld.world != world) {
            mcWorld = new MCWorld(world);
            WORLDS.put(world.getName(), mcWorld);
        }
        return mcWorld;
    }

    public static void clear() {
        WORLDS.clear();
    }
}
