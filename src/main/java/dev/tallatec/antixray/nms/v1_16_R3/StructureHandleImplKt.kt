/*
 * Converts structure bounding boxes into the plugin's AABB type.
 */
@file:JvmName("StructureHandleImplKt")

package dev.tallatec.antixray.nms.v1_16_R3

import dev.tallatec.antixray.api.math.AABB
import net.minecraft.server.v1_16_R3.StructureBoundingBox

/**
 * Fields a to f fill the six AABB slots in order.
 */
internal fun StructureBoundingBox.toAABB(): AABB = AABB(a.toDouble(), b.toDouble(), c.toDouble(), d.toDouble(), e.toDouble(), f.toDouble())
