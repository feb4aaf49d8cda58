// Stand-in for WorldEdit's Bukkit plug-in class (main class of "WorldEdit" and of "FastAsyncWorldEdit" on the host).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.WorldEdit;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {

    /** Handlers registered while this plug-in ran go with it (the next server's WorldEdit starts with an empty bus). */
    @Override
    public void onDisable() {
        WorldEdit.getInstance().getEventBus().unregisterAll();
    }
}
