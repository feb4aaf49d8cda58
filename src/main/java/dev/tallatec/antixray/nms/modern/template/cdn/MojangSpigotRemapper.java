package dev.tallatec.antixray.nms.modern.template.cdn;

import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.ClassPathResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Mojang to Spigot field and method names of one Minecraft version. File
 * "mojang-spigot-VERSION.txt" (see MappingsCache), one member per tab-separated line:
 * F, class, Mojang name, Spigot name; or M, class, Mojang name, parameter classes joined by
 * commas, Spigot name. Class names go through the given ClassPathResolver and are then matched
 * against Class.getName() of the runtime classes.
 */
public final class MojangSpigotRemapper {

    private final Map<String, String> toSpigot = new HashMap<>();
    private final Map<String, String> toMojang = new HashMap<>();

    private MojangSpigotRemapper() {
    }

    public static MojangSpigotRemapper load(String mcVersion, ClassPathResolver classPathResolver) {
        MojangSpigotRemapper remapper = new MojangSpigotRemapper();
        for (String[] row : MappingsCache.read("mojang-spigot-" + mcVersion + ".txt")) {
            // Safe to index: empty lines were skipped, so every row has a first field.
            boolean method = row[0].equals("M");
            // Other row kinds and wrong field counts are skipped silently.
            if (row.length != (method ? 5 : 4)) {
                continue;
            }
            String owner = classPathResolver.resolveClassPath(row[1]);
            StringJoiner signature = new StringJoiner(",", "(", ")");
            // An empty parameter field gives the no-argument signature "()"; it stays a field
            // because fields follow it.
            if (method && !row[3].isEmpty()) {
                for (String parameter : row[3].split(",")) {
                    signature.add(classPathResolver.resolveClassPath(parameter));
                }
            }
            // Fields get no suffix, so a field never matches a method of the same name.
            String suffix = method ? signature.toString() : "";
            String spigotName = row[row.length - 1];
            // Key example: "a.B tick(int,a.C)" maps to the Spigot name; a later duplicate row
            // overwrites.
            remapper.toSpigot.put(owner + ' ' + row[2] + suffix, spigotName);
            // Reverse key uses the Spigot name with the same signature, so overloads stay apart.
            remapper.toMojang.put(owner + ' ' + spigotName + suffix, row[2]);
        }
        return remapper;
    }

    public String remapFieldName(Class<?> type, String name, String def) {
        return find(this.toSpigot, type, name, "", def);
    }

    public String remapFieldNameReverse(Class<?> type, String name, String def) {
        return find(this.toMojang, type, name, "", def);
    }

    public String remapMethodName(Class<?> type, String name, Class<?>[] parameterTypes, String def) {
        return find(this.toSpigot, type, name, signature(parameterTypes), def);
    }

    public String remapMethodNameReverse(Class<?> type, String name, Class<?>[] parameterTypes, String def) {
        return find(this.toMojang, type, name, signature(parameterTypes), def);
    }

    // Members declared by a superclass are found through the subclass too.
    private static String find(Map<String, String> names, Class<?> type, String name, String suffix, String def) {
        // Superclasses only, nearest first; interfaces are not searched.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            String found = names.get(current.getName() + ' ' + name + suffix);
            if (found != null) {
                return found;
            }
        }
        // def when no class in the chain has an entry, including when no file was loaded.
        return def;
    }

    private static String signature(Class<?>[] parameterTypes) {
        StringJoiner signature = new StringJoiner(",", "(", ")");
        for (Class<?> parameterType : parameterTypes) {
            // getName forms like "int" or "[I" must match what the resolver gave for the file's
            // parameter names.
            signature.add(parameterType.getName());
        }
        return signature.toString();
    }
}
