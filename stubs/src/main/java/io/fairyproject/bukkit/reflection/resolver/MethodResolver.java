// Stand-in for the framework's MethodResolver: the n-th declared method of a class with the given return and parameter types.
package io.fairyproject.bukkit.reflection.resolver;

import io.fairyproject.bukkit.reflection.wrapper.MethodWrapper;

import java.lang.reflect.Method;
import java.util.Arrays;

public class MethodResolver {

    private final Class<?> type;

    public MethodResolver(Class<?> type) {
        this.type = type;
    }

    public MethodWrapper<?> resolve(Class<?> returnType, int index, Class<?>... parameterTypes) throws NoSuchMethodException {
        int found = 0;
        for (Method method : this.type.getDeclaredMethods()) {
            if (method.getReturnType() == returnType && Arrays.equals(method.getParameterTypes(), parameterTypes) && found++ == index) {
                method.setAccessible(true);
                return new MethodWrapper<>(method);
            }
        }
        throw new NoSuchMethodException(this.type.getName() + ": " + returnType.getName() + " #" + index + Arrays.toString(parameterTypes));
    }
}
