package dev.tallatec.antixray.api.util

object LongHash {
    /**
     * Packs the given X and Y coordinates into a single long value.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     * @return a long value representing the X and Y coordinates
     */
    fun toLong(x: Int, y: Int): Long {
        // Two ints fit in one long: x fills the high word and y, shifted by Int.MIN_VALUE, the low
        // word, so lsw recovers it.
        val lx = x.toLong()
        val ly = y.toLong()
        // Subtracting Int.MIN_VALUE adds 2^31, so y = -1 becomes 0x7FFFFFFF and y = 0 becomes
        // 0x80000000 in the low word.
        return (lx shl 32) + ly - Int.MIN_VALUE
    }

    /**
     * Encodes the given X, Y, and Z coordinates into a single long value using bitwise operations.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param z the Z coordinate
     * @return the encoded long value
     */
    fun toLong(x: Int, y: Int, z: Int): Long {
        val lx = x.toLong()
        val ly = y.toLong()
        val lz = z.toLong()

        // Layout is x in bits 38-63, z in bits 12-37 and y in bits 0-11, so x and z keep 26 bits
        // and y keeps 12; wider values wrap.
        return (lx and 0x3FFFFFF) shl 38 or (ly and 0xFFF) or ((lz and 0x3FFFFFF) shl 12)
    }

    /**
     * Returns the X-coordinate from the given 64-bit hash value.
     *
     * @param hash the 64-bit hash value
     * @return the X-coordinate
     */
    fun getX(hash: Long): Int {
        return (hash shr 38).toInt()
    }

    /**
     * Extracts the Y-component from a 64-bit hash.
     *
     * @param hash the 64-bit hash
     * @return the Y-component of the hash
     */
    fun getY(hash: Long): Int {
        // Shifting left then arithmetic right sign-extends the 12-bit y, so 0xFFF reads back as
        // -1.
        return (hash shl 52 shr 52).toInt()
    }

    /**
     * Returns the Z-coordinate from the given 64-bit hash.
     *
     * @param hash the 64-bit hash value
     * @return the Z-coordinate
     */
    fun getZ(hash: Long): Int {
        // Moves z to the top, then brings it down by 38, keeping its sign.
        return (hash shl 26 shr 38).toInt()
    }

    /**
     * Calculates the most significant word (MSW) of a long hash.
     *
     * @param hash the long hash
     * @return the MSW of the hash
     */
    fun msw(hash: Long): Int {
        return (hash shr 32).toInt()
    }

    /**
     * Calculates the least significant word (LSW) of a long hash.
     *
     * @param hash the long hash
     * @return the LSW of the hash
     */
    fun lsw(hash: Long): Int {
        // Undoes the 2^31 offset that toLong(x, y) added to y.
        return (hash and 0xFFFFFFFFL).toInt() + Int.MIN_VALUE
    }
}
