/*
 * Exposes a server structure start through the plugin's StructureHandle, reading each value afresh
 * on every property access.
 */
package dev.tallatec.antixray.nms.v1_16_R3

import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.StructureHandle
import net.minecraft.server.v1_16_R3.StructureStart

class StructureHandleImpl(private val structureStart: StructureStart<*>) : StructureHandle {
    override val name: String
        get() = this.structureStart.l().toString()
    override val boundingBox: AABB
        get() = this.structureStart.c().toAABB()

    /**
     * One AABB per element of d(), each converted through toAABB.
     */
    override val pieces: List<AABB>
        get() = this.structureStart.d().map { it.g().toAABB() }
}
