// Stand-in for the framework's PluginAction: what a platform does for a plug-in (close it, its folder).
package io.fairyproject.plugin;

import java.nio.file.Path;

public interface PluginAction {

    void close();

    boolean isClosed();

    Path getDataFolder();
}
