/*
 * Names a tile entity type and the set of materials it covers.
 */
package dev.tallatec.antixray.api.block.tile

import io.fairyproject.libs.xseries.XMaterial

data class TileEntityType(val name: String, val materials: Set<XMaterial>)
