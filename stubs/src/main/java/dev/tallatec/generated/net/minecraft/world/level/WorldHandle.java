// Stand-in for the Mountiplex-generated handle of a level (Level) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class WorldHandle extends Template.Handle {
    public static final WorldClass T = new WorldClass();

    public static WorldHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public static final class WorldClass extends Template.Class<WorldHandle> {

        public final Template.Method<Object> getChunkProvider = new Template.Method<>();

        WorldClass() {
            super(WorldHandle.class);
        }
    }
}
