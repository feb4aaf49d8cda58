/*
 * Registers a listener that passes FactionsKore trench-tool breaks to the raytrace manager, only
 * if FactionsKore is enabled at post-initialization.
 */
package dev.tallatec.antixray.hook.factionskore

import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import dev.tallatec.antixray.cache.RaytraceManager
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.log.Log
import org.bukkit.Bukkit

@InjectableComponent
class FactionsKoreHook(private val raytraceServer: RaytraceManager) {

    @PostInitialize
    fun onPostInitialize() {
        // When FactionsKore is absent nothing is registered and nothing is logged.
        if(!Bukkit.getPluginManager().isPluginEnabled("FactionsKore"))
            return

        Bukkit.getPluginManager().registerEvents(FactionsKoreListener(this.raytraceServer), BukkitPlugin.INSTANCE)
        // The version is looked up again; a missing plugin or description prints null in the
        // message.
        Log.info("[RaytraceAntiXray] Successfully hooked into FactionsKore ${Bukkit.getPluginManager().getPlugin("FactionsKore")?.description?.version}")
    }

}
