// Stand-in for Nexo's plug-in class (main class of "Nexo" on the host).
package com.nexomc.nexo;

import org.bukkit.plugin.java.JavaPlugin;

public class NexoPlugin extends JavaPlugin {
}
