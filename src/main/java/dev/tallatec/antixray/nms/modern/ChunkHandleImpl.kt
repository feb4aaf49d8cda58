/*
 * Wraps a server chunk handle for one world and exposes its sections and tile entities. Section
 * wrappers are built lazily, once each, by index into the raw section array. getTileEntityAt
 * answers through a position-keyed cache and empties it when more than a second has passed since
 * the last clear.
 */
package dev.tallatec.antixray.nms.modern

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.nms.ChunkSectionHandle
import dev.tallatec.antixray.api.nms.StructureHandle
import dev.tallatec.antixray.api.nms.TileEntityHandle
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.core.BlockPosition
import org.bukkit.World

class ChunkHandleImpl(val world: World, val instance: dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkHandle) : ChunkHandle {

    override val sections: Array<ChunkSectionHandle> by lazy {
        val rawSections = this.instance.sections
        Array(rawSections.size) { ChunkSectionHandleImpl( rawSections, it) }
    }

    private val tileEntitiesCache = ConcurrentHashMap<BlockPosition, TileEntityHandle>()
    /**
     * This starts at 0, so the first getTileEntityAt call always clears the cache and stamps the
     * time.
     */
    private var tileEntitiesUpdate = 0L

    override val tileEntities: List<TileEntityHandle>
        get() = this.instance.rawTileEntities.map { instance -> TileEntityHandleImpl(dev.tallatec.generated.net.minecraft.world.level.block.entity.TileEntityHandle.createHandle(instance)) }

    override val structures: List<StructureHandle>
        get() = TODO("Not yet implemented")

    override fun getSection(blockY: Int): ChunkSectionHandle? {
        val sectionY = getSectionY(blockY)
        if (sectionY < 0)
            return null

        if (sectionY >= this.sections.size)
            return null

        return this.sections[sectionY]
    }

    /**
     * The arithmetic shift rounds down. With minHeight -64, blockY -1 gives 63 shr 4 = 3, and
     * blockY -65 gives -1, which getSection rejects as null.
     */
    override fun getSectionY(blockY: Int): Int = (blockY - this.world.minHeight) shr 4

    override fun getTileEntityAt(x: Int, y: Int, z: Int): TileEntityHandle? {
        // The tile entity cache is dropped once a second
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - this.tileEntitiesUpdate > 1000) {
            this.tileEntitiesCache.clear()
            this.tileEntitiesUpdate = currentTimeMillis
        }

        val blockPosition = BlockPosition(x, y, z)
        return this.tileEntitiesCache[blockPosition] ?: run {
            // This return leaves getTileEntityAt with null. Positions without a tile entity are
            // therefore never cached and are looked up again on every call.
            val rawTileEntity = this.instance.tileEntitiesMap[blockPosition] ?: return null
            val create = TileEntityHandleImpl(dev.tallatec.generated.net.minecraft.world.level.block.entity.TileEntityHandle.createHandle(rawTileEntity))
            this.tileEntitiesCache[blockPosition] = create
            create
        }
    }
}
