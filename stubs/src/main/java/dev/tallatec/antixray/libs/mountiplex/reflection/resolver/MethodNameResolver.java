// Stand-in for Mountiplex's MethodNameResolver (relocated), implemented by the plug-in's mapping resolver.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

public interface MethodNameResolver {
    String resolveMethodName(Class<?> declaredClass, String methodName, Class<?>[] parameterTypes);
}
