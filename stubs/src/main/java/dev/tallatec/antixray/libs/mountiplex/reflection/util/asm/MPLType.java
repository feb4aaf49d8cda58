// Stand-in for Mountiplex's MPLType (relocated): declared-method lookup by reflection.
package dev.tallatec.antixray.libs.mountiplex.reflection.util.asm;

import java.lang.reflect.Method;

public class MPLType {
    public static Method getDeclaredMethod(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return type.getDeclaredMethod(name, parameterTypes);
    }
}
