// Stand-in for the framework's FieldResolver: the n-th declared field of a class with the given type.
package io.fairyproject.bukkit.reflection.resolver;

import io.fairyproject.bukkit.reflection.wrapper.FieldWrapper;

import java.lang.reflect.Field;

public class FieldResolver {

    private final Class<?> type;

    public FieldResolver(Class<?> type) {
        this.type = type;
    }

    public FieldWrapper resolve(Class<?> fieldType, int index) throws NoSuchFieldException {
        int found = 0;
        for (Field field : this.type.getDeclaredFields()) {
            if (field.getType() == fieldType && found++ == index) {
                field.setAccessible(true);
                return new FieldWrapper(field);
            }
        }
        throw new NoSuchFieldException(this.type.getName() + ": " + fieldType.getName() + " #" + index);
    }
}
