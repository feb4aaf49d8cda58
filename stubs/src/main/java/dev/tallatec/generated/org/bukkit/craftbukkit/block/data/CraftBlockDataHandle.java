// Stand-in for the Mountiplex-generated handle of CraftBukkit's CraftBlockData (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.org.bukkit.craftbukkit.block.data;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle;

public abstract class CraftBlockDataHandle extends Template.Handle {
    public static final CraftBlockDataClass T = new CraftBlockDataClass();

    public static org.bukkit.block.data.BlockData fromData(IBlockDataHandle data) {
        return T.fromData.invoke(null, data);
    }

    public static final class CraftBlockDataClass extends Template.Class<CraftBlockDataHandle> {

        public final Template.Method<org.bukkit.block.data.BlockData> fromData = new Template.Method<>();

        CraftBlockDataClass() {
            super(CraftBlockDataHandle.class);
        }
    }
}
