// Stand-in for the Mountiplex-generated handle of a block entity (BlockEntity) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.block.entity;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.core.BlockPositionHandle;
import dev.tallatec.generated.net.minecraft.network.protocol.PacketHandle;

public abstract class TileEntityHandle extends Template.Handle {
    public static final TileEntityClass T = new TileEntityClass();

    public static TileEntityHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public PacketHandle getUpdatePacket() {
        return T.getUpdatePacket.invoke(getRaw());
    }

    public BlockPositionHandle getPosition_field() {
        return T.position_field.get(getRaw());
    }

    public static final class TileEntityClass extends Template.Class<TileEntityHandle> {

        public final Template.Method.Converted<PacketHandle> getUpdatePacket = new Template.Method.Converted<>();
        public final Template.Field.Converted<BlockPositionHandle> position_field = new Template.Field.Converted<>();

        TileEntityClass() {
            super(TileEntityHandle.class);
        }
    }
}
