/*
 * Declares platform startup steps; preload reports success as a boolean.
 */
package dev.tallatec.antixray.bootstrap.platform;

import io.fairyproject.plugin.Plugin;

public interface PlatformBootstrap {

    boolean preload();
    void load(Plugin plugin);
    void enable();
    void disable();

}
