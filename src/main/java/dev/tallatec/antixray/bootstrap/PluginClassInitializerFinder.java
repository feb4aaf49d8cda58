/*
 * Picks the plugin class initializer at runtime. It loads the reloadable initializer by reflection
 * when that class can be found, and otherwise falls back to the default initializer.
 */
package dev.tallatec.antixray.bootstrap;

import io.fairyproject.plugin.initializer.DefaultPluginClassInitializer;
import io.fairyproject.plugin.initializer.PluginClassInitializer;

public final class PluginClassInitializerFinder {

    public static PluginClassInitializer find() {
        try {
            final Class<?> clazz = Class.forName("io.fairyproject.devtools.reload.ReloadablePluginClassInitializer");
            return (PluginClassInitializer) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new DefaultPluginClassInitializer();
        }
    }

    /**
     * Throwing here stops even reflective instantiation.
     */
    private PluginClassInitializerFinder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
