// Stand-in for the Mountiplex-generated handle of the level's entity tracker map (ChunkMap) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.world.entity.EntityHandle;

public abstract class ChunkMapHandle extends Template.Handle {
    public static final ChunkMapClass T = new ChunkMapClass();

    public static ChunkMapHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public TrackedEntityHandle getEntry(int entityId) {
        return T.getEntry.invoke(getRaw(), entityId);
    }

    public static final class ChunkMapClass extends Template.Class<ChunkMapHandle> {

        public final Template.Method.Converted<TrackedEntityHandle> getEntry = new Template.Method.Converted<>();

        ChunkMapClass() {
            super(ChunkMapHandle.class);
        }
    }
}
