// Stand-in for the Mountiplex-generated handle of the level chunk (LevelChunk) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.chunk;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class ChunkHandle extends Template.Handle {
    public static final ChunkClass T = new ChunkClass();

    public static ChunkHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public Object[] getSections() {
        return T.getSections.invoke(getRaw());
    }

    public java.util.Collection<Object> getRawTileEntities() {
        return T.getRawTileEntities.invoke(getRaw());
    }

    public java.util.Map<net.minecraft.core.BlockPosition, Object> getTileEntitiesMap() {
        return T.getTileEntitiesMap.invoke(getRaw());
    }

    public static final class ChunkClass extends Template.Class<ChunkHandle> {

        public final Template.Method<Object[]> getSections = new Template.Method<>();
        public final Template.Method<java.util.Collection<Object>> getRawTileEntities = new Template.Method<>();
        public final Template.Method<java.util.Map<net.minecraft.core.BlockPosition, Object>> getTileEntitiesMap = new Template.Method<>();

        ChunkClass() {
            super(ChunkHandle.class);
        }
    }
}
