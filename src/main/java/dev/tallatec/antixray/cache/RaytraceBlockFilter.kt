/*
 * Turns the handler's visibility test into a predicate that checks each raytrace block's position
 * against the current vision.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.Vision
import dev.tallatec.antixray.api.block.RaytraceBlock

class RaytraceBlockFilter(private val visionChecker: AntiXrayHandler) : Function1<RaytraceBlock, Boolean> {

    /**
     * Must be set before invoke runs, or reading it throws.
     */
    lateinit var vision: Vision

    override fun invoke(block: RaytraceBlock): Boolean {
        return this.visionChecker.isVisible(this.vision, block.blockPosition)
    }

}
