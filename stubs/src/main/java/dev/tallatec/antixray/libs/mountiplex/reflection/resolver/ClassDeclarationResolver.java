// Stand-in for Mountiplex's ClassDeclarationResolver (relocated), implemented by the plug-in's TemplateResolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.ClassDeclaration;
import java.util.Map;

public interface ClassDeclarationResolver {
    ClassDeclaration resolveClassDeclaration(String className, Class<?> type);

    void resolveClassVariables(String className, Class<?> type, Map<String, String> variables);
}
