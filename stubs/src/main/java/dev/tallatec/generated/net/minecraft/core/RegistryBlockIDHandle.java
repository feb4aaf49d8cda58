// Stand-in for the Mountiplex-generated handle of the block-state id registry (IdMapper) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.core;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class RegistryBlockIDHandle<V> extends Template.Handle {
    public static final RegistryBlockIDClass T = new RegistryBlockIDClass();

    public int getId(V value) {
        return T.getId.invoke(getRaw(), value);
    }

    public static final class RegistryBlockIDClass extends Template.Class<RegistryBlockIDHandle> {

        public final Template.Method<Integer> getId = new Template.Method<>();

        RegistryBlockIDClass() {
            super(RegistryBlockIDHandle.class);
        }
    }
}
