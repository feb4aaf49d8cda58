// Stand-in for the framework's PluginClassInitializer: creates a plug-in's main class.
package io.fairyproject.plugin.initializer;

import io.fairyproject.plugin.Plugin;

public interface PluginClassInitializer {

    Plugin create(String className, ClassLoader classLoader) throws ReflectiveOperationException;
}
