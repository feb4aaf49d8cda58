// Stand-in for the Mountiplex-generated handle of CraftBukkit's CraftMagicNumbers (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.org.bukkit.craftbukkit.util;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class CraftMagicNumbersHandle extends Template.Handle {
    public static final CraftMagicNumbersClass T = new CraftMagicNumbersClass();

    public static org.bukkit.Material getMaterialFromBlock(Object rawBlock) {
        return T.getMaterialFromBlock.invoke(null, rawBlock);
    }

    public static Object getBlockFromMaterial(org.bukkit.Material material) {
        return T.getBlockFromMaterial.invoke(null, material);
    }

    public static final class CraftMagicNumbersClass extends Template.Class<CraftMagicNumbersHandle> {

        public final Template.Method<org.bukkit.Material> getMaterialFromBlock = new Template.Method<>();
        public final Template.Method<Object> getBlockFromMaterial = new Template.Method<>();

        CraftMagicNumbersClass() {
            super(CraftMagicNumbersHandle.class);
        }
    }
}
