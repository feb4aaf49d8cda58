/*
 * Keeps chunks loaded on request and maps legacy blocks to packet block states. init must run
 * first, because it registers the listener that cancels any ChunkUnloadEvent for a chunk recorded
 * in cancelUnloadChunks. disableChunkUnload and enableChunkUnload only add and remove those
 * records.
 */
package dev.tallatec.antixray.nms.legacy

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import dev.tallatec.antixray.nms.NativeProvider
import io.fairyproject.bukkit.listener.events.Events
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet
import java.util.function.Consumer
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.event.world.ChunkUnloadEvent

abstract class AbstractLegacyNativeProvider : NativeProvider {

    /**
     * Packed chunk coordinates per world name, so the same x/z in two worlds are two entries.
     */
    private val cancelUnloadChunks: MutableMap<String, LongSet> = HashMap()

    override fun init() {
        Events.subscribe(ChunkUnloadEvent::class.java)
            .listen(Consumer<ChunkUnloadEvent> { event ->
                val chunk = event.chunk
                // The lookup is nullable, so the comparison with true lets a world with no
                // recorded set fall through without cancelling.
                if (this.cancelUnloadChunks[chunk.world.name]?.contains(LongHash.toLong(chunk.x, chunk.z)) == true) {
                    event.isCancelled = true
                }
            })
            .build(BukkitPlugin.INSTANCE)
    }

    override fun disableChunkUnload(
        world: World,
        centerChunk: DirectChunk,
        allChunks: Array<DirectChunk>,
    ) {
        for (chunk in allChunks) {
            // The set for a world is created with room for 1024 entries on first use. Because it
            // is a set, disabling the same chunk twice stores it only once.
            this.cancelUnloadChunks.getOrPut(world.name) { LongOpenHashSet(1024) }.add(LongHash.toLong(chunk.x, chunk.z))
        }
    }

    override fun enableChunkUnload(world: World, centerChunk: DirectChunk, allChunks: Array<DirectChunk>) {
        for (chunk in allChunks) {
            // No count is kept, so a single enable releases a chunk however many times it was
            // disabled. The emptied set stays in the map.
            this.cancelUnloadChunks[world.name]?.remove(LongHash.toLong(chunk.x, chunk.z))
        }
    }

    override fun createBlockData(block: Block): WrappedBlockState {
        // Legacy global id: block id shifted by 4, data value in the low 4 bits
        return WrappedBlockState.getByGlobalId(CombinedID.getId(block.type.id, block.data.toInt()))
    }

}
