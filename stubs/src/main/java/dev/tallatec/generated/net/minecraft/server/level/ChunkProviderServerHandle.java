// Stand-in for the Mountiplex-generated handle of the server chunk source (ServerChunkCache) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class ChunkProviderServerHandle extends Template.Handle {
    public static final ChunkProviderServerClass T = new ChunkProviderServerClass();

    public static ChunkProviderServerHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public void getChunkAtAsync(int x, int z, java.util.function.Consumer<Object> consumer) {
        T.getChunkAtAsync.invoke(getRaw(), x, z, consumer);
    }

    public static final class ChunkProviderServerClass extends Template.Class<ChunkProviderServerHandle> {

        public final Template.Method<Void> getChunkAtAsync = new Template.Method<>();

        ChunkProviderServerClass() {
            super(ChunkProviderServerHandle.class);
        }
    }
}
