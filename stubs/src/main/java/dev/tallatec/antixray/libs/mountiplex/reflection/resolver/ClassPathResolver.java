// Stand-in for Mountiplex's ClassPathResolver (relocated), implemented by the plug-in's mapping resolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

public interface ClassPathResolver {
    String resolveClassPath(String className);
}
