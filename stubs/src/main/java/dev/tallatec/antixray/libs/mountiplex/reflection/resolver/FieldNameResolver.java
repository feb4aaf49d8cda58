// Stand-in for Mountiplex's FieldNameResolver (relocated), implemented by the plug-in's mapping resolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

public interface FieldNameResolver {
    String resolveFieldName(Class<?> declaredClass, String fieldName);
}
