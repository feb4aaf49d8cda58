/*
 * Declares a mergeable collection of raytrace blocks whose visibility can be checked as one unit.
 */
package dev.tallatec.antixray.api.block

interface RaytraceBlockGroup : RaytraceVisibility {

    operator fun plusAssign(block: RaytraceBlock)

    operator fun minusAssign(block: RaytraceBlock)

    fun forEach(action: (RaytraceBlock) -> Unit)

    val size: Int

    fun merge(other: RaytraceBlockGroup)

}
