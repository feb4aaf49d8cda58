// Stand-in for the Mountiplex-generated handle of a block's state definition (StateDefinition) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.level.block.state;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class BlockStateListHandle extends Template.Handle {
    public static final BlockStateListClass T = new BlockStateListClass();

    public java.util.List<IBlockDataHandle> getPossibleDefinitions() {
        return T.getPossibleDefinitions.invoke(getRaw());
    }

    public static final class BlockStateListClass extends Template.Class<BlockStateListHandle> {

        public final Template.Method.Converted<java.util.List<IBlockDataHandle>> getPossibleDefinitions = new Template.Method.Converted<>();

        BlockStateListClass() {
            super(BlockStateListHandle.class);
        }
    }
}
