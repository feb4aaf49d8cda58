// Stand-in for the server-fork SDK's AntiXrayAdapter (compile-only; left out of the host jar): the server reports block changes and left clicks through it.
package dev.tallatec.antixray.sdk;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public interface AntiXrayAdapter {
    void callBlockChange(World world, int x, int y, int z, Material material);

    void callPlayerLeftClickBlock(World world, Player player, int x, int y, int z);
}
