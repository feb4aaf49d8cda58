// Stand-in for the Mountiplex-generated handle of CraftBukkit's CraftWorld (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.org.bukkit.craftbukkit;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.server.level.WorldServerHandle;

public abstract class CraftWorldHandle extends Template.Handle {
    public static final CraftWorldClass T = new CraftWorldClass();

    public static CraftWorldHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public WorldServerHandle getHandle() {
        return T.getHandle.invoke(getRaw());
    }

    public static final class CraftWorldClass extends Template.Class<CraftWorldHandle> {

        public final Template.Method.Converted<WorldServerHandle> getHandle = new Template.Method.Converted<>();

        CraftWorldClass() {
            super(CraftWorldHandle.class);
        }
    }
}
