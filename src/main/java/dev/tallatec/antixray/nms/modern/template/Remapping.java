package dev.tallatec.antixray.nms.modern.template;

import java.util.Collections;

/**
 * Class-name remaps that MojangMappingResolver.resolveClassPath applies before any other lookup.
 * No class needs one yet, so the map starts empty.
 */
class Remapping {

    private final MojangMappingResolver resolver;

    Remapping(MojangMappingResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Installs an empty map, so every class name goes on to the resolver's other lookups.
     */
    void init() {
        this.resolver.setRemappings(Collections.emptyMap());
    }
}
