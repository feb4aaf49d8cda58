/*
 * Describes a named structure by one overall box plus a box for each of its pieces.
 */
package dev.tallatec.antixray.api.nms

import dev.tallatec.antixray.api.math.AABB

interface StructureHandle {

    val name: String

    val boundingBox: AABB

    val pieces: List<AABB>

}
