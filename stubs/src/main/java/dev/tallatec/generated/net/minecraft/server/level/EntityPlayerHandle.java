// Stand-in for the Mountiplex-generated handle of a server player (ServerPlayer) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.server.network.PlayerConnectionHandle;

public abstract class EntityPlayerHandle extends Template.Handle {
    public static final EntityPlayerClass T = new EntityPlayerClass();

    public static EntityPlayerHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public PlayerConnectionHandle getPlayerConnection() {
        return T.playerConnection.get(getRaw());
    }

    public static final class EntityPlayerClass extends Template.Class<EntityPlayerHandle> {

        public final Template.Field.Converted<PlayerConnectionHandle> playerConnection = new Template.Field.Converted<>();

        EntityPlayerClass() {
            super(EntityPlayerHandle.class);
        }
    }
}
