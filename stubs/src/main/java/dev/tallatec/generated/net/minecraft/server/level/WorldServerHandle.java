// Stand-in for the Mountiplex-generated handle of the server level (ServerLevel) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.server.level;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.core.BlockPositionHandle;
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle;
import dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkHandle;

public abstract class WorldServerHandle extends Template.Handle {
    public static final WorldServerClass T = new WorldServerClass();

    public static WorldServerHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public ChunkHandle getChunkAt(int x, int z) {
        return T.getChunkAt.invoke(getRaw(), x, z);
    }

    public IBlockDataHandle getBlockData(BlockPositionHandle position) {
        return T.getBlockData.invoke(getRaw(), position);
    }

    public void sendBlockUpdated(BlockPositionHandle position, IBlockDataHandle oldState, IBlockDataHandle newState, int flags) {
        T.sendBlockUpdated.invoke(getRaw(), position, oldState, newState, flags);
    }

    public static final class WorldServerClass extends Template.Class<WorldServerHandle> {

        public final Template.Method.Converted<ChunkHandle> getChunkAt = new Template.Method.Converted<>();
        public final Template.Method.Converted<IBlockDataHandle> getBlockData = new Template.Method.Converted<>();
        public final Template.Method<Void> sendBlockUpdated = new Template.Method<>();
        public final Template.Field.Converted<ChunkProviderServerHandle> field_chunkProviderServer = new Template.Field.Converted<>();
        public final Template.Method<Void> setForceLoadedAsync = new Template.Method<>();
        public final Template.Method.Converted<ChunkMapHandle> getEntityTrackerHandle = new Template.Method.Converted<>();

        WorldServerClass() {
            super(WorldServerHandle.class);
        }
    }
}
