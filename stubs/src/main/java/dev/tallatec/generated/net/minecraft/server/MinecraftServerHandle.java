// Stand-in for the Mountiplex-generated handle of the server (MinecraftServer) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class MinecraftServerHandle extends Template.Handle {
    public static final MinecraftServerClass T = new MinecraftServerClass();

    public static MinecraftServerHandle instance() {
        return T.instance.invoke(null);
    }

    public static final class MinecraftServerClass extends Template.Class<MinecraftServerHandle> {

        public final Template.Method.Converted<MinecraftServerHandle> instance = new Template.Method.Converted<>();
        public final Template.Field.Integer emptyTicks = new Template.Field.Integer();

        MinecraftServerClass() {
            super(MinecraftServerHandle.class);
        }
    }
}
