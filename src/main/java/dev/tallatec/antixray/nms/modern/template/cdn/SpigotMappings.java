package dev.tallatec.antixray.nms.modern.template.cdn;

import java.util.HashMap;
import java.util.Map;

/**
 * Spigot to Mojang class names of one Minecraft version, for Mojang-mapped servers. File
 * "spigot-classes-VERSION.txt" (see MappingsCache), one class per line: Spigot name, tab, Mojang name.
 */
public final class SpigotMappings {

    private SpigotMappings() {
    }

    public static ClassMappings fromCacheOrDownload(String mcVersion) {
        Map<String, String> toMojang = new HashMap<>();
        for (String[] row : MappingsCache.read("spigot-classes-" + mcVersion + ".txt")) {
            // Rows without exactly two fields are skipped.
            if (row.length == 2) {
                toMojang.put(row[0], row[1]);
            }
        }
        // A missing or empty file yields a mapping that leaves every name unchanged.
        return new ClassMappings(toMojang);
    }

    public static final class ClassMappings {

        private final Map<String, String> toMojang;

        ClassMappings(Map<String, String> toMojang) {
            this.toMojang = toMojang;
        }

        /**
         * Names without a mapping are returned unchanged.
         */
        public String toMojang(String className) {
            return this.toMojang.getOrDefault(className, className);
        }
    }
}
