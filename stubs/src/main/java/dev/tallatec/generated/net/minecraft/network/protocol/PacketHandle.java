// Stand-in for the Mountiplex-generated handle of a network packet (Packet) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.network.protocol;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class PacketHandle extends Template.Handle {
    public static final PacketClass T = new PacketClass();

    public static PacketHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public static final class PacketClass extends Template.Class<PacketHandle> {

        public final Template.Method<Void> write = new Template.Method<>();

        PacketClass() {
            super(PacketHandle.class);
        }
    }
}
