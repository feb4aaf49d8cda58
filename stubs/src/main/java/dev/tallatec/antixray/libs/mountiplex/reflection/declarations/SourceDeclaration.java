// Stand-in for Mountiplex's SourceDeclaration (relocated): template sources are not parsed by the stand-in.
package dev.tallatec.antixray.libs.mountiplex.reflection.declarations;

import java.util.Map;

public class SourceDeclaration {
    public ClassDeclaration[] classes = new ClassDeclaration[0];

    public static SourceDeclaration parseFromResources(ClassLoader classLoader, String resourcePath, Map<String, String> variables) {
        throw new UnsupportedOperationException("template source parsing is not part of the Mountiplex stand-in: " + resourcePath);
    }
}
