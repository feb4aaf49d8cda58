package dev.tallatec.antixray.nms.legacy

/**
 * Packs a pair of small values into one int.
 */
object CombinedID {

    fun getId(side: Int, bit: Int): Int {
        // Shifts left by 4 and ORs, so bit must fit in 0..15; side 2, bit 3 gives 35.
        return side shl 4 or bit
    }

}
