// Stand-in for the Mountiplex-generated handle of a chunk section (LevelChunkSection) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.chunk;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle;

public abstract class ChunkSectionHandle extends Template.Handle {
    public static final ChunkSectionClass T = new ChunkSectionClass();

    public static ChunkSectionHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public boolean isEmpty() {
        return T.isEmpty.invoke(getRaw());
    }

    public IBlockDataHandle getBlockData(int x, int y, int z) {
        return T.getBlockData.invoke(getRaw(), x, y, z);
    }

    public static final class ChunkSectionClass extends Template.Class<ChunkSectionHandle> {

        public final Template.Method<Boolean> isEmpty = new Template.Method<>();
        public final Template.Method.Converted<IBlockDataHandle> getBlockData = new Template.Method.Converted<>();

        ChunkSectionClass() {
            super(ChunkSectionHandle.class);
        }
    }
}
