/*
 * Keeps the players viewing one chunk in a concurrent key set, so they can be added and removed
 * from several threads; viewers returns that same live set.
 */
package dev.tallatec.antixray.api.chunk

import dev.tallatec.antixray.api.IRaytracePlayer
import java.util.concurrent.ConcurrentHashMap

class ChunkView {

    private val viewerSet = ConcurrentHashMap.newKeySet<IRaytracePlayer>()

    val viewers: Set<IRaytracePlayer>
        get() = this.viewerSet

    fun addViewer(player: IRaytracePlayer) {
        this.viewerSet.add(player)
    }

    fun removeViewer(player: IRaytracePlayer) {
        this.viewerSet.remove(player)
    }

}
