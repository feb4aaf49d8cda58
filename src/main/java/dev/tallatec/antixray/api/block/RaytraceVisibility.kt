/*
 * Declares a visibility check that takes the current tick and a per-block predicate.
 */
package dev.tallatec.antixray.api.block

interface RaytraceVisibility {

    fun checkVisibility(currentTicks: Int, predicate: (RaytraceBlock) -> Boolean): Boolean

}
