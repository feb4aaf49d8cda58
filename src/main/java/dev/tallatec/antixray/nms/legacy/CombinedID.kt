package dev.tallatec.antixray.nms.legacy

/**
 * Packs a pair of small values into one int.
 */
object CombinedID {

    fun getId(blockId: Int, data: Int): Int {
        // Shifts left by 4 and ORs, so data must fit in 0..15; block id 2, data 3 gives 35.
        return blockId shl 4 or data
    }

}
