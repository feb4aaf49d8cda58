/*
 * Finds a world's chunk through the farther-view-distance chunk server and wraps it as a
 * ChunkHandle. getChunk tries the memory cache first, then reads NBT from disk and uses it only
 * when its status is FULL. toHandle then reaches the chunk's getLevelChunk method by reflection
 * and caches that Method per instance.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.nms.Native
import io.fairyproject.util.AccessUtil
import java.lang.reflect.Method
import org.bukkit.World
import xuan.cat.fartherviewdistance.api.branch.BranchChunk
import xuan.cat.fartherviewdistance.code.ChunkIndex

class FartherChunkSource(private val world: World) : ChunkLookup {

    /**
     * Resolved on the first toHandle call from the runtime class of the first chunk seen, then
     * reused for every later chunk.
     */
    private var levelChunkMethod: Method? = null

    override fun getChunk(x: Int, z: Int): ChunkHandle? {
        val chunkServer = ChunkIndex.getChunkServer()
        // Try in-memory first
        val inMem = chunkServer.branchMinecraft.getChunkFromMemoryCache(world, x, z)
        if (inMem != null) return toHandle(inMem)

        // Read from disk
        val nbt = chunkServer.branchMinecraft.getChunkNBTFromDisk(world, x, z) ?: return null
        if (chunkServer.branchMinecraft.fromStatus(nbt) != BranchChunk.Status.FULL) {
            return null
        }
        val branchChunk = chunkServer.branchMinecraft.fromChunk(world, x, z, nbt, true)!!
        return toHandle(branchChunk)
    }

    private fun toHandle(branchChunk: BranchChunk): ChunkHandle? {
        if (levelChunkMethod == null) {
            levelChunkMethod = branchChunk.javaClass.getDeclaredMethod("getLevelChunk").also {
                AccessUtil.setAccessible(it)
            }
        }
        val levelChunk = levelChunkMethod!!.invoke(branchChunk)
        return Native.createChunkHandle(world, levelChunk!!)
    }

}
