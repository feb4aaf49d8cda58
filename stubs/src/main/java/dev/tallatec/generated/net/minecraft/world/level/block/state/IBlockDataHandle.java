// Stand-in for the Mountiplex-generated handle of a block state (BlockState) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.block.state;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class IBlockDataHandle extends Template.Handle {
    public static final IBlockDataClass T = new IBlockDataClass();

    public static IBlockDataHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public static final class IBlockDataClass extends Template.Class<IBlockDataHandle> {

        public final Template.Method<Object> getBlock = new Template.Method<>();

        IBlockDataClass() {
            super(IBlockDataHandle.class);
        }
    }
}
