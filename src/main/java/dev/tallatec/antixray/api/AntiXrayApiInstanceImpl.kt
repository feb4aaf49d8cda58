/*
 * Implements the public anti-xray API by forwarding each call to two container-managed services,
 * the direct chunk manager and the raytrace manager. Bypass state lives in the player's meta
 * storage under one key and defaults to false. Changing it clears the player's raytrace state and
 * removes them from the raytrace manager, then fires a PlayerBypassChangedEvent.
 */
package dev.tallatec.antixray.api

import dev.tallatec.antixray.AntiXrayKeys
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import dev.tallatec.antixray.api.event.PlayerBypassChangedEvent
import dev.tallatec.antixray.cache.DirectChunkManager
import dev.tallatec.antixray.cache.RaytraceManager
import dev.tallatec.antixray.cache.getRaytraceWorldOrNull
import dev.tallatec.antixray.cache.metaStorage
import dev.tallatec.antixray.cache.raytracePlayer
import io.fairyproject.container.Containers
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.Player

class AntiXrayApiInstanceImpl : AntiXrayApiInstance {

    /**
     * Both services are looked up from the container on first use, so they must be registered
     * before any API call reaches them.
     */
    private val directChunkManagerService by lazy { Containers.get(DirectChunkManager::class.java) }
    private val raytraceServer by lazy { Containers.get(RaytraceManager::class.java) }

    override fun getRaytracePlayer(player: Player): IRaytracePlayer? = player.raytracePlayer()

    override fun isBypassed(player: Player): Boolean = player.metaStorage().getOrDefault(AntiXrayKeys.antiXrayBypass, false)

    override fun setBypassed(player: Player, value: Boolean) {
        // Setting the value the player already has returns early, so no state is cleared and no
        // event fires.
        if (this.isBypassed(player) == value)
            return

        player.metaStorage().put(AntiXrayKeys.antiXrayBypass, value)
        player.raytracePlayer()?.clear()
        raytraceServer.removeRaytracePlayer(player)
        PlayerBypassChangedEvent(player, value).call()
    }

    override fun addRaytraceBlock(location: Location, directChunk: DirectChunk, replacement: WrappedBlockState?) {
        raytraceServer.revealBlock(location, directChunk, replacement)
    }

    override fun queueBlockChange(block: Block) {
        // Worlds without raytrace state ignore the change.
        block.world.getRaytraceWorldOrNull()?.queueBlock(block)
    }

    override fun getDirectChunkManager(): IDirectChunkManager = directChunkManagerService

    override fun scheduleTask(runnable: Runnable) {
        raytraceServer.schedule(runnable)
    }
}
