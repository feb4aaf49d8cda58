// Stand-in for Oraxen's plug-in class (main class of "Oraxen" on the host).
package io.th0rgal.oraxen;

import org.bukkit.plugin.java.JavaPlugin;

public class OraxenPlugin extends JavaPlugin {
}
