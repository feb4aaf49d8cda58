package dev.tallatec.antixray.nms.v1_12_R1

object CombinedID {

    // Packs a block id and its 4-bit legacy data value into one combined id
    fun getId(id: Int, data: Int) = id.shl(4).or(data)

}
