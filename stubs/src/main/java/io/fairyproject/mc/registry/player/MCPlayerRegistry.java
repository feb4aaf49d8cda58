// Stand-in for the framework's MCPlayerRegistry: finds the MCPlayer of a Bukkit player.
package io.fairyproject.mc.registry.player;

import io.fairyproject.mc.MCPlayer;

public class MCPlayerRegistry {

    public MCPlayer findPlayerByPlatformPlayer(Object player) {
        MCPlayer mcPlayer = MCPlayer.from(player);
        if (mcPlayer == null) {
            throw new IllegalArgumentException(player + " is not a player");
        }
        return mcPlayer;
    }
}
