// Stand-in for ItemsAdder's plug-in class (main class of "ItemsAdder" on the host); a run fires ItemsAdderLoadDataEvent when its blocks are registered.
package dev.lone.itemsadder.main;

import org.bukkit.plugin.java.JavaPlugin;

public class ItemsAdder extends JavaPlugin {
}
