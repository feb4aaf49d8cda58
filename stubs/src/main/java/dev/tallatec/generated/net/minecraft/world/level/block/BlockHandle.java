// Stand-in for the Mountiplex-generated handle of a block type (Block) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.block;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.core.RegistryBlockIDHandle;
import dev.tallatec.generated.net.minecraft.world.level.block.state.BlockStateListHandle;
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle;

public abstract class BlockHandle extends Template.Handle {
    public static final BlockClass T = new BlockClass();

    public static BlockHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    /** The block-state id registry; not resolved in the stand-in. */
    public static final RegistryBlockIDHandle<IBlockDataHandle> REGISTRY_ID = null;

    public BlockStateListHandle getStates() {
        return T.getStates.invoke(getRaw());
    }

    public static final class BlockClass extends Template.Class<BlockHandle> {

        public final Template.Method.Converted<BlockStateListHandle> getStates = new Template.Method.Converted<>();

        BlockClass() {
            super(BlockHandle.class);
        }
    }
}
