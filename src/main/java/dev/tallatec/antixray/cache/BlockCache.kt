/*
 * Queues changed block positions and, for each one, gathers the surrounding positions to hand to a
 * callback. Callers queue positions with add, possibly from several threads, since pending is a
 * concurrent set. process then drains up to scanLimit of them: for each, it builds a ScanContext,
 * records the neighbours that scanRadius selects through visit, and calls finish, which passes the
 * centre and its list to onScan. The visited set is shared by every position in one process call,
 * so a neighbour already recorded for one centre is left out of later centres' lists until process
 * clears the set at the end.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.extension.get
import dev.tallatec.antixray.api.extension.getDown
import dev.tallatec.antixray.api.extension.getEast
import dev.tallatec.antixray.api.extension.getNorth
import dev.tallatec.antixray.api.extension.getSouth
import dev.tallatec.antixray.api.extension.getUp
import dev.tallatec.antixray.api.extension.getWest

import io.fairyproject.mc.MCWorld
import io.fairyproject.mc.util.BlockPosition

import it.unimi.dsi.fastutil.longs.LongOpenHashSet

import java.util.concurrent.ConcurrentHashMap

class BlockCache(private val settings: CacheSettings, val world: MCWorld) {
    private val pending =
        ConcurrentHashMap.newKeySet<BlockPosition>()
    /**
     * Holds the packed longs of positions recorded in the current process call. It is a fastutil
     * set without locking, so process calls must not overlap.
     */
    private val visited = LongOpenHashSet()

    fun add(position: BlockPosition) {
        pending.add(position)
    }

    fun process() {
        var remaining = limit()
        val iterator = pending.iterator()
        // The post-decrement means a limit of 3 runs the loop three times, while a limit of 0 or
        // less processes nothing and leaves every position queued for later calls.
        while (iterator.hasNext() && remaining-- > 0) {
            val position = iterator.next()
            processPosition(position)
            iterator.remove()
        }
        // Clearing the set here limits deduplication to one batch, so the next call can record the
        // same neighbours again.
        visited.clear()
    }

    private fun processPosition(
        position: BlockPosition
    ) {
        val context = ScanContext(settings, position)
        // The centre itself is never recorded. Radius 0 records nothing but still reaches finish,
        // so onScan gets an empty list.
        when (radius()) {
            0 -> {
            }
            1 -> {
                visit(context, position.getWest())
                visit(context, position.getEast())
                visit(context, position.getNorth())
                visit(context, position.getSouth())
                visit(context, position.getUp())
                visit(context, position.getDown())
            }
            2 -> {
                // every position within a Manhattan distance of 2
                position.getWest().also {
                    visit(context, it)
                    visit(context, it.getWest())
                    visit(context, it.getDown())
                    visit(context, it.getUp())
                    visit(context, it.getNorth())
                    visit(context, it.getSouth())
                }
                position.getEast().also {
                    visit(context, it)
                    visit(context, it.getEast())
                    visit(context, it.getDown())
                    visit(context, it.getUp())
                    visit(context, it.getNorth())
                    visit(context, it.getSouth())
                }
                position.getDown().also {
                    visit(context, it)
                    visit(context, it.getDown())
                    visit(context, it.getNorth())
                    visit(context, it.getSouth())
                }
                position.getUp().also {
                    visit(context, it)
                    visit(context, it.getUp())
                    visit(context, it.getNorth())
                    visit(context, it.getSouth())
                }
                position.getNorth().also {
                    visit(context, it)
                    visit(context, it.getNorth())
                }
                position.getSouth().also {
                    visit(context, it)
                    visit(context, it.getSouth())
                }
            }
            else -> {
                // Larger radii scan the whole cube rather than a Manhattan shape, so radius 3
                // gives 7×7×7 − 1 = 342 candidates. A negative radius also lands here, and its
                // empty ranges record nothing.
                for (x in -radius()..radius()) {
                    for (y in -radius()..radius()) {
                        for (z in -radius()..radius()) {
                            if (x == 0 && y == 0 && z == 0) {
                                continue
                            }
                            visit(
                                context,
                                position.get(x, y, z)
                            )
                        }
                    }
                }
            }
        }
        context.finish()
    }

    private fun visit(
        context: ScanContext,
        position: BlockPosition
    ) {
        // add returns false when the packed position is already present, so a neighbour shared by
        // two centres in one batch goes only to the first.
        if (!visited.add(position.asLong())) {
            return
        }
        context.record(position)
    }

    private fun radius() = settings.scanRadius

    private fun limit() = settings.scanLimit
}

/**
 * A world's scan settings: scanRadius = updateRadius, scanLimit = maxBlockUpdatesPerTick, and
 * onScan, which takes each changed position with the neighbours recorded around it.
 */
class CacheSettings(
    val scanRadius: Int,
    val scanLimit: Int,
    val onScan: (BlockPosition, List<BlockPosition>) -> Unit = { _, _ -> }
)

/**
 * The neighbours recorded around one changed position; finish() hands them to the settings.
 */
class ScanContext(private val settings: CacheSettings, private val position: BlockPosition) {
    private val recorded = ArrayList<BlockPosition>()

    fun record(position: BlockPosition) {
        recorded.add(position)
    }

    // onScan receives the context's own list, in visit order, not a copy.
    fun finish() = settings.onScan(position, recorded)
}
