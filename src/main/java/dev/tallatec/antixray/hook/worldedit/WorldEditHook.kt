/*
 * Hooks the anti-xray raytracing into WorldEdit or FastAsyncWorldEdit, and does nothing when
 * neither plugin is loaded. It builds two closures and hands them to one listener chosen by plugin
 * and version. verify says whether a named Bukkit world is enabled, and callable reacts to each
 * reported block write. Air writes mark the position dirty in the world's raytrace data, and any
 * other write resends the block five ticks later.
 */
package dev.tallatec.antixray.hook.worldedit

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.cache.isWorldEnabled
import dev.tallatec.antixray.hook.worldedit.fawe.FaweWorldEditListener
import dev.tallatec.antixray.hook.worldedit.v6.V6WorldEditListener
import dev.tallatec.antixray.hook.worldedit.v7.V7WorldEditListener

import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.log.Log
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.mc.util.BlockPosition

import org.bukkit.Bukkit

@InjectableComponent
class WorldEditHook {

    @PostInitialize
    fun onPostInitialize() {
        val worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit")
        val fastAsyncWorldEdit = Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit")

        if (worldEdit == null && fastAsyncWorldEdit == null) return

        // When both plugins are present, FAWE's version wins; this string is also written to the
        // log.
        val version = (fastAsyncWorldEdit?.description?.version ?: worldEdit?.description?.version) ?: throw IllegalStateException("WorldEdit not found")

        val verify: (worldName: String) -> Boolean = { worldName ->
            val bukkitWorld = Bukkit.getWorld(worldName)
            bukkitWorld?.isWorldEnabled() ?: false
        }
        // Writes in a world with no raytrace data under the key are ignored.
        val callable: (worldName: String, x: Int, y: Int, z: Int, air: Boolean) -> Unit = { worldName, x, y, z, air ->
            MCMetadata.provideWorld(worldName).getOrNull(AntiXrayKeys.raytraceWorldKey)?.let { world ->
                if (air) {
                    world.markBlockDirty(BlockPosition(x, y, z))
                } else {
                    // Resend the block a few ticks later, on the scheduler owning its chunk
                    MCSchedulers.getChunkScheduler(world.mcWorld, x shr 4, z shr 4).schedule(Runnable {
                        // The block is read when the task runs, so its state after the edit is
                        // what gets sent. The chunk passed above uses x shr 4, so x = 37 gives
                        // chunk 2 and x = -1 gives chunk -1.
                        val block = world.world.getBlockAt(x, y, z)

                        world.sendBlock(block)
                    }, 5L)
                }
            }
        }

        if (fastAsyncWorldEdit != null) {
            FaweWorldEditListener(verify, callable).register()
        } else if (version.startsWith("7") || version.startsWith("2")) {
            V7WorldEditListener(verify, callable).register()
        } else {
            V6WorldEditListener(verify, callable).register()
        }

        if (fastAsyncWorldEdit != null) {
            Log.info("[RaytraceAntiXray] Successfully hooked into FastAsyncWorldEdit $version")
        } else {
            Log.info("[RaytraceAntiXray] Successfully hooked into WorldEdit $version")
        }
    }

}
