/*
 * Rebuilds a packetevents chunk Column with a new tile-entity array, picking the constructor that
 * matches the optional data the column carries. For biomes, it also picks the format that fits the
 * server version. Position, full-chunk flag, sections and any height maps or biomes are passed
 * through unchanged.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.manager.server.ServerVersion
import io.fairyproject.libs.packetevents.protocol.world.chunk.Column
import io.fairyproject.libs.packetevents.protocol.world.chunk.TileEntity

object ColumnEntities {

    // Copies the column with the given tile entities, keeping its height maps and biome data.
    fun withEntities(column: Column, tileEntities: Array<TileEntity>): Column {
        return if (column.hasBiomeData()) {
            // Below 1.13 biomes are passed as biomeDataBytes, from 1.13 on as biomeDataInts; a
            // 1.12 server takes the byte form.
            val isOlderThan1_13 = PacketEvents.getAPI().serverManager.version.isOlderThan(ServerVersion.V_1_13)
            if (column.hasHeightMaps()) {
                if (isOlderThan1_13) Column(
                    column.x, column.z, column.isFullChunk, column.chunks, tileEntities, column.heightMaps, column.biomeDataBytes
                )
                else Column(column.x, column.z, column.isFullChunk, column.chunks, tileEntities, column.heightMaps, column.biomeDataInts)

            } else {
                if (isOlderThan1_13) Column(
                    column.x, column.z, column.isFullChunk, column.chunks, tileEntities, column.biomeDataBytes
                )
                else Column(column.x, column.z, column.isFullChunk, column.chunks, tileEntities, column.biomeDataInts)
            }
        } else if (column.hasHeightMaps()) {
            // Without biome data the version check is skipped and only height maps are kept.
            Column(
                column.x, column.z, column.isFullChunk, column.chunks, tileEntities, column.heightMaps
            )
        } else {
            // With neither biomes nor height maps, only the core fields and the entities remain.
            Column(column.x, column.z, column.isFullChunk, column.chunks, tileEntities)
        }
    }
}
