/*
 * Keeps a group of raytrace blocks, sets each member's group field to point back to this group,
 * and can absorb another group of the same class. It also caches the result of the last visibility
 * check against an index. The copy-on-write set allows iterating while blocks are added or
 * removed.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.block.RaytraceBlock
import dev.tallatec.antixray.api.block.RaytraceBlockGroup
import java.util.concurrent.CopyOnWriteArraySet

class BlockGroupSet : RaytraceBlockGroup {

    private val blocks = CopyOnWriteArraySet<RaytraceBlock>()

    // Result of the last visibility check, reused while the index stays the same
    private var lastIndex = 0
    private var lastResult = false

    override fun plusAssign(block: RaytraceBlock) {
        this.blocks.add(block)
        block.group = this
    }

    override fun minusAssign(block: RaytraceBlock) {
        this.blocks.remove(block)
        block.group = null
    }

    override fun forEach(function: (RaytraceBlock) -> Unit) {
        this.blocks.forEach(function)
    }

    override val size: Int
        get() = this.blocks.size

    /**
     * Other group implementations are ignored. The other set keeps its own entries after merging.
     */
    override fun merge(group: RaytraceBlockGroup) {
        group as? BlockGroupSet ?: return

        group.blocks.forEach {
            it.group = this
        }

        blocks += group.blocks
    }

    /**
     * A repeated index returns the cached result without calling function. A new index runs
     * function until the first block returns true.
     */
    override fun checkVisibility(i: Int, function: (RaytraceBlock) -> Boolean): Boolean {
        return if (i == this.lastIndex) {
            this.lastResult
        } else {
            val result = blocks.any {
                function(it)
            }
            this.lastIndex = i
            this.lastResult = result
            result
        }
    }
}
