// Stand-in for Mountiplex's MethodAliasResolver (relocated), implemented by the plug-in's mapping resolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

public interface MethodAliasResolver {
    String resolveMethodAlias(java.lang.reflect.Method method, String name);
}
