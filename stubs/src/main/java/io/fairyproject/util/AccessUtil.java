// Stand-in for the framework's AccessUtil: makes reflective members accessible.
package io.fairyproject.util;

import java.lang.reflect.AccessibleObject;

public final class AccessUtil {

    public static <T extends AccessibleObject> T setAccessible(T object) {
        object.setAccessible(true);
        return object;
    }

    private AccessUtil() {
    }
}
