// Stand-in for the Mountiplex-generated handle of a player's game connection (ServerGamePacketListenerImpl) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.network;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class PlayerConnectionHandle extends Template.Handle {
    public static final PlayerConnectionClass T = new PlayerConnectionClass();

    public static PlayerConnectionHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public void sendPacket(Object packet) {
        T.sendPacket.invoke(getRaw(), packet);
    }

    public static final class PlayerConnectionClass extends Template.Class<PlayerConnectionHandle> {

        public final Template.Method<Void> sendPacket = new Template.Method<>();

        PlayerConnectionClass() {
            super(PlayerConnectionHandle.class);
        }
    }
}
