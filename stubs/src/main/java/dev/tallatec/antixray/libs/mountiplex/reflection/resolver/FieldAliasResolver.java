// Stand-in for Mountiplex's FieldAliasResolver (relocated), implemented by the plug-in's mapping resolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

public interface FieldAliasResolver {
    String resolveFieldAlias(java.lang.reflect.Field field, String name);
}
