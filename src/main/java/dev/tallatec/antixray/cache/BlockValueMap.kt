/*
 * Stores one byte per block position, packed into a short key; -1 means no entry, so reading an
 * absent position returns -1 and writing -1 removes the entry.
 */
package dev.tallatec.antixray.cache

import it.unimi.dsi.fastutil.shorts.Short2ByteMap
import it.unimi.dsi.fastutil.shorts.Short2ByteOpenHashMap

class BlockValueMap {

    private val map = Short2ByteOpenHashMap(
        24, 0.25f)

    fun entrySet(): Short2ByteMap.FastEntrySet = this.map.short2ByteEntrySet()

    operator fun get(x: Int, y: Int, z: Int): Byte {
        val key = key(x, y, z)
        if (!this.map.containsKey(key)) {
            return -1
        }
        return this.map.get(key)
    }

    fun put(x: Int, y: Int, z: Int, b: Byte) {
        if (b == (-1).toByte()) {
            this.map.remove(key(x, y, z))
            return
        }
        this.map.put(key(x, y, z), b)
    }

    private fun key(x: Int, y: Int, z: Int): Short {
        // The key is y*256 + z*16 + x, so x=3, y=2, z=5 gives 512 + 80 + 3 = 595.
        return (y * 16 * 16 + z * 16 + x).toShort()
    }

}
