/*
 * Keeps one player's per-chunk table of RaytraceBlock entries, keyed by each block position packed
 * into a long. setBlock and removeBlock change the table under the player's write lock and then
 * clear a cached array of all blocks, which blockArray rebuilds on demand. When block grouping is
 * on in the player's config, a new block joins the groups of its touching neighbours in the same
 * chunk. Removing a block splits its group into the pieces that are still connected.
 */
package dev.tallatec.antixray.tasks

import dev.tallatec.antixray.api.block.RaytraceBlock
import dev.tallatec.antixray.api.block.RaytraceBlockGroup
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.extension.chunkX
import dev.tallatec.antixray.api.extension.chunkZ
import dev.tallatec.antixray.api.extension.get
import dev.tallatec.antixray.api.util.LongHash
import dev.tallatec.antixray.cache.BlockGroupSet
import dev.tallatec.antixray.cache.RaytraceBlockImpl
import dev.tallatec.antixray.cache.RaytracePlayer

import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState
import io.fairyproject.mc.util.BlockPosition

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicReference

class RaytraceChunk(
    val player: RaytracePlayer,
    val chunkX: Int,
    val chunkZ: Int,
    val chunk: DirectChunk
) {

    /**
     * Packs both chunk coordinates into one long through LongHash.toLong.
     */
    val hash = LongHash.toLong(chunkX, chunkZ)

    private val blocks = Long2ObjectOpenHashMap<RaytraceBlock>()
    /**
     * Holds the array last built by blockArray; null means it must be rebuilt, and every set or
     * remove puts it back to null.
     */
    private val blockCache = AtomicReference<Array<RaytraceBlock>?>(null)

    fun setBlock(
        chunk: DirectChunk,
        position: BlockPosition,
        original: WrappedBlockState,
        replacement: WrappedBlockState
    ): RaytraceBlock {
        // A second setBlock at the same position replaces the earlier entry under the same key.
        val index = position.asLong()
        val raytraceBlock: RaytraceBlock = RaytraceBlockImpl(chunk, position, original, replacement)
        this.player.stampedLock().acquireWrite()
        try {
            this.blocks.put(index, raytraceBlock)
        } finally {
            this.player.stampedLock().releaseWrite()
        }
        // Cleared after the write lock is released, so a reader that built an array before the put
        // can still store it; the check in blockArray drops such an array.
        this.blockCache.lazySet(null)
        if (this.player.config.blockGrouping) {
            // Collect the groups of the neighbouring blocks in this chunk and attach the new block to them
            var nearbyGroup: RaytraceBlockGroup? = null
            // Visits the 26 cells of the 3×3×3 cube around the position, with the centre skipped
            // just below.
            for (x in -1..1) {
                for (y in -1..1) {
                    for (z in -1..1) {
                        if (x == 0 && y == 0 && z == 0) continue
                        val nearby: BlockPosition = position.get(x, y, z)
                        // Neighbours outside the chunk passed in are skipped, so this loop never
                        // links blocks across a chunk border.
                        if (nearby.chunkX != chunk.x || nearby.chunkZ != chunk.z) continue
                        val nearbyBlock = this.getBlock(nearby) ?: continue
                        val group = nearbyBlock.group
                        // A neighbour with no group is added to the group being built, which is
                        // created the first time one is needed.
                        if (group == null) {
                            if (nearbyGroup == null) {
                                nearbyGroup = BlockGroupSet()
                            }
                            nearbyGroup.plusAssign(nearbyBlock)
                            continue
                        }
                        // The first grouped neighbour's group becomes the target; any other group
                        // found later is merged into it. For example, neighbours in groups A, B
                        // and A give A.merge(B) once.
                        if (nearbyGroup == null) {
                            nearbyGroup = group
                            group.plusAssign(nearbyBlock)
                        } else if (group != nearbyGroup) {
                            nearbyGroup.merge(group)
                        }
                    }
                }
            }
            // A block with no stored neighbour is left without a group.
            nearbyGroup?.plusAssign(raytraceBlock)
        }
        return raytraceBlock
    }

    fun removeBlock(position: BlockPosition) {
        val index = position.asLong()
        this.player.stampedLock().acquireWrite()
        val raytraceBlock: RaytraceBlock?
        try {
            raytraceBlock = this.blocks.remove(
                index
            )
        } finally {
            this.player.stampedLock().releaseWrite()
        }
        this.blockCache.lazySet(null)
        // Only a block that belonged to a group starts a split.
        val group = raytraceBlock?.group
        if (raytraceBlock != null && group != null) {
            group.minusAssign(raytraceBlock)
            this.splitGroup(group)
        }
    }

    // Splits the group into separate groups of connected blocks
    private fun splitGroup(group: RaytraceBlockGroup) {
        if (group.size == 0) return
        val components: MutableList<MutableList<RaytraceBlock>> = ArrayList<MutableList<RaytraceBlock>>()
        val visited: MutableSet<RaytraceBlock> = LinkedHashSet()
        group.forEach { start ->
            if (visited.contains(start)) return@forEach
            val list: MutableList<RaytraceBlock> = ArrayList()
            visited.add(start)
            list.add(start)
            // A work-list: the neighbours of every block that joins are looked up in turn, so a
            // block reachable only through a block that joined later still joins this list.
            var index = 0
            while (index < list.size) {
                val joined = list[index++]
                // Each pass scans the whole group, so the cost grows with the square of the group
                // size.
                group.forEach { other ->
                    if (visited.contains(other) || !joined.isNearby(other)) return@forEach
                    visited.add(other)
                    list.add(other)
                }
            }
            components.add(list)
        }
        // When everything is still connected, the existing group is kept as it is.
        if (components.size == 1) return
        // Each piece gets a fresh BlockGroupSet, and each of its blocks is pointed at it. For a
        // chain A–B–C with B removed, this gives two new groups: [A] and [C].
        for (blocks in components) {
            val subGroup = BlockGroupSet()
            for (block in blocks) {
                block.group = subGroup
                subGroup.plusAssign(block)
            }
        }
    }

    /**
     * Reads the map without taking the lock, unlike getBlockOptimistic.
     */
    fun getBlock(position: BlockPosition): RaytraceBlock? {
        val index = position.asLong()
        return this.blocks.get(index)
    }

    fun getBlockOptimistic(position: BlockPosition): RaytraceBlock? {
        val index = position.asLong()
        var result: RaytraceBlock? = null
        var stamp: Long
        // Retry the read until the read stamp is released successfully; errors while reading are ignored
        do {
            stamp = this.player.stampedLock().acquireRead()
            try {
                result = this.blocks.get(index)
            } catch (e: Throwable) {
                // ThreadDeath is rethrown. Anything else thrown by a read that overlaps a write is
                // dropped, and the loop reads again.
                if (e is ThreadDeath) throw e
            }
        } while (!this.player.stampedLock().tryReleaseRead(stamp))
        return result
    }

    /**
     * Reads the map's size without taking the lock.
     */
    fun isEmpty(): Boolean {
        return this.blocks.isEmpty()
    }

    fun blockArray(): Array<RaytraceBlock> {
        var cached = this.blockCache.get()
        if (cached == null) {
            // When two threads miss the cache together, both build an array and the last set wins;
            // either array is a full snapshot. One built while a block was set or removed is taken
            // back out, since that change may have cleared the cache before it was stored.
            val stamp = this.player.stampedLock().acquireRead()
            // Copies the values in the map's own iteration order, which has no link to block
            // position.
            cached = this.blocks.values.toTypedArray()
            this.blockCache.set(cached)
            if (!this.player.stampedLock().tryReleaseRead(stamp)) this.blockCache.compareAndSet(cached, null)
        }
        return cached
    }

}
