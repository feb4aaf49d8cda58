// Stand-in for the framework's field wrapper: reads a field without checked exceptions.
package io.fairyproject.bukkit.reflection.wrapper;

import java.lang.reflect.Field;

public class FieldWrapper {

    private final Field field;

    public FieldWrapper(Field field) {
        this.field = field;
    }

    public Object get(Object instance) {
        try {
            return this.field.get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
