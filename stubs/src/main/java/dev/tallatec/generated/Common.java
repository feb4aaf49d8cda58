// Stand-in for the Mountiplex-generated Common class: the class-declaration resolver every handle's T reads.
package dev.tallatec.generated;

import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.ClassDeclarationResolver;

public class Common {
    public static ClassDeclarationResolver INSTANCE;
}
