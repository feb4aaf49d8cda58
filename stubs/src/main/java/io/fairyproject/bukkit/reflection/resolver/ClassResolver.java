// Stand-in for the framework's class resolver: finds a candidate class name under the first package prefix that has one.
package io.fairyproject.bukkit.reflection.resolver;

public class ClassResolver {

    private final String[] prefixes;

    public ClassResolver(String... prefixes) {
        this.prefixes = prefixes;
    }

    public Class<?> resolve(String... candidates) throws ClassNotFoundException {
        for (String prefix : this.prefixes) {
            for (String candidate : candidates) {
                try {
                    return Class.forName(prefix + candidate);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        throw new ClassNotFoundException(String.join(", ", candidates));
    }
}
