// Stand-in for the framework's MethodWrapper: invokes a method without checked exceptions.
package io.fairyproject.bukkit.reflection.wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodWrapper<R> {

    private final Method method;

    public MethodWrapper(Method method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R invoke(Object instance, Object... args) {
        try {
            return (R) this.method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
