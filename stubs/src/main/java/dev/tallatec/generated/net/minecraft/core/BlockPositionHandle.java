// Stand-in for the Mountiplex-generated handle of a block position (BlockPos) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.core;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class BlockPositionHandle extends Template.Handle {
    public static final BlockPositionClass T = new BlockPositionClass();

    public int getX() {
        return T.getX.invoke(getRaw());
    }

    public int getY() {
        return T.getY.invoke(getRaw());
    }

    public int getZ() {
        return T.getZ.invoke(getRaw());
    }

    public static BlockPositionHandle createNew(int x, int y, int z) {
        return T.constr_x_y_z.invoke(null, x, y, z);
    }

    public static final class BlockPositionClass extends Template.Class<BlockPositionHandle> {

        public final Template.Method.Converted<BlockPositionHandle> constr_x_y_z = new Template.Method.Converted<>();
        public final Template.Method<Integer> getX = new Template.Method<>();
        public final Template.Method<Integer> getY = new Template.Method<>();
        public final Template.Method<Integer> getZ = new Template.Method<>();

        BlockPositionClass() {
            super(BlockPositionHandle.class);
        }
    }
}
