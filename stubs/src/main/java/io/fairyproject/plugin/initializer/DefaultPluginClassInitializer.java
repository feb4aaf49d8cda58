// Stand-in for the framework's DefaultPluginClassInitializer: loads the main class and calls its no-arg constructor.
package io.fairyproject.plugin.initializer;

import io.fairyproject.plugin.Plugin;

public class DefaultPluginClassInitializer implements PluginClassInitializer {

    @Override
    public Plugin create(String className, ClassLoader classLoader) throws ReflectiveOperationException {
        return Class.forName(className, true, classLoader).asSubclass(Plugin.class).getDeclaredConstructor().newInstance();
    }
}
