package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.util.LongHash
import it.unimi.dsi.fastutil.shorts.Short2ByteMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class ChunkSections(
    val minSection: Int,
    val maxSection: Int,
    val x: Int,
    val z: Int
) {

    /**
     * One slot per 16-block section; slot i covers y from (minSection + i) * 16 up to
     * (minSection + i) * 16 + 15.
     */
    private val sections = arrayOfNulls<BlockValueMap>(maxSection - minSection)
    private val rwLock = ReentrantReadWriteLock()

    var dirty = false

    // The packed chunk key, as LongHash.toLong(x, z)
    val key: Long = LongHash.toLong(x, z)

    // Set once the fake-ore processors have run for this chunk
    var isPrepared = false

    fun minSectionY(): Int = minSection

    // The stored byte at the position as an int; negative means nothing is stored there
    fun blockIndex(x: Int, y: Int, z: Int): Int = getBlock(x, y, z).toInt()

    // Drops the stored value at the position and flags the chunk for a refresh
    fun markDirty(x: Int, y: Int, z: Int) {
        setBlock(x, y, z)
        dirty = true
    }

    private fun getSection(sectionY: Int) : BlockValueMap {
        return sections[sectionY - minSection] ?: BlockValueMap().also { sections[sectionY - minSection] = it }
    }

    fun getBlock(x: Int, y: Int, z: Int) : Byte {
        this.rwLock.read {
            if (y !in (this@ChunkSections.minSection * 16 until this@ChunkSections.maxSection * 16)) {
                return -1
            }

            // y shr 4 picks the section and y and 0xf the row inside it; e.g. y = 37 gives section
            // 2, row 5. A section never written reads as -1.
            return sections[(y shr 4) - this@ChunkSections.minSection]?.get(x, y and 0xf, z) ?: -1
        }
    }

    fun setBlock(x: Int, y: Int, z: Int, value: Byte) {
        this.rwLock.write {
            if (y !in (this@ChunkSections.minSection * 16 until this@ChunkSections.maxSection * 16)) {
                return
            }

            // Writing creates the section lazily, so this runs under the write lock.
            this@ChunkSections.getSection(y shr 4).put(x, y and 0xf, z, value)
        }
    }

    fun setBlock(x: Int, y: Int, z: Int) {
        this.setBlock(x, y, z, -1)
    }

    fun forEachBlock(block: (Int, Int, Int, Byte) -> Unit) {
        var sectionBaseY = minSection * 16

        sections.forEach { chunkSection ->
            if (chunkSection == null) {
                // Skipped sections still advance the base y so later sections stay aligned.
                sectionBaseY += 16
                return@forEach
            }
            this.rwLock.read {
                // Each key packs a position inside the section as y * 256 + z * 16 + x.
                chunkSection.entrySet().forEach { entry: Short2ByteMap.Entry ->
                    val key = entry.shortKey
                    val value = entry.byteValue
                    val localY = key / 256
                    val localZ = (key / 16) % 16
                    val localX = key % 16

                    // The packed high digit is added to the section base y, so the callback
                    // receives the row as its second argument.
                    block(localX, sectionBaseY + localY, localZ, value)
                }
            }
            sectionBaseY += 16
        }
    }
}
