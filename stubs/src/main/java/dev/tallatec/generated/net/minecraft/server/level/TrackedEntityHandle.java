// Stand-in for the Mountiplex-generated handle of an entity's tracker entry (ChunkMap.TrackedEntity) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class TrackedEntityHandle extends Template.Handle {
    public static final TrackedEntityClass T = new TrackedEntityClass();

    public static TrackedEntityHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public void removeViewer(EntityPlayerHandle player) {
        T.removeViewer.invoke(getRaw(), player);
    }

    public void updatePlayer(EntityPlayerHandle player) {
        T.updatePlayer.invoke(getRaw(), player);
    }

    public static final class TrackedEntityClass extends Template.Class<TrackedEntityHandle> {

        public final Template.Method<Void> removeViewer = new Template.Method<>();
        public final Template.Method<Void> updatePlayer = new Template.Method<>();

        TrackedEntityClass() {
            super(TrackedEntityHandle.class);
        }
    }
}
