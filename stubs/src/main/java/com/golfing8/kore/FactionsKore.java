// Stand-in for FactionsKore's plug-in class (main class of "FactionsKore" on the host).
package com.golfing8.kore;

import org.bukkit.plugin.java.JavaPlugin;

public class FactionsKore extends JavaPlugin {
}
