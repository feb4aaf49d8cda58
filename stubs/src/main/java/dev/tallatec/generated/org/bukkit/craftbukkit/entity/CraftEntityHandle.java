// Stand-in for the Mountiplex-generated handle of CraftBukkit's CraftEntity (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.org.bukkit.craftbukkit.entity;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.world.entity.EntityHandle;

public abstract class CraftEntityHandle extends Template.Handle {
    public static final CraftEntityClass T = new CraftEntityClass();

    public static CraftEntityHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public static final class CraftEntityClass extends Template.Class<CraftEntityHandle> {

        public final Template.Method<Object> getHandle = new Template.Method<>();
        public final Template.Field.Converted<EntityHandle> entityHandle = new Template.Field.Converted<>();

        CraftEntityClass() {
            super(CraftEntityHandle.class);
        }
    }
}
