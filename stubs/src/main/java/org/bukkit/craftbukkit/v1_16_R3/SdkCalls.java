// Stand-in host's side of the server-fork SDK: a fork server reports block changes and left clicks to the adapter a
// plug-in set. A plain server lacks the SDK (the host jar leaves it out), so nothing is reported unless it is on the
// class path.
package org.bukkit.craftbukkit.v1_16_R3;

import dev.tallatec.antixray.sdk.AntiXrayAdapter;
import dev.tallatec.antixray.sdk.AntiXraySDK;
import net.minecraft.server.v1_16_R3.IBlockData;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData;
import org.bukkit.entity.Player;

public final class SdkCalls {
    private static final boolean PRESENT = present();

    private SdkCalls() {
    }

    private static boolean present() {
        try {
            Class.forName("dev.tallatec.antixray.sdk.AntiXraySDK", false, SdkCalls.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void blockChange(World world, int x, int y, int z, IBlockData data) {
        if (!PRESENT) return;
        AntiXrayAdapter adapter = AntiXraySDK.getAdapter();
        if (adapter != null) adapter.callBlockChange(world, x, y, z, CraftBlockData.fromData(data).getMaterial());
    }

    public static void leftClick(World world, Player player, int x, int y, int z) {
        if (!PRESENT) return;
        AntiXrayAdapter adapter = AntiXraySDK.getAdapter();
        if (adapter != null) adapter.callPlayerLeftClickBlock(world, player, x, y, z);
    }
}
