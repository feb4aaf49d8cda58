package dev.tallatec.antixray.nms

object Folia {
    // Only Folia ships the regionized server class
    val IS_FOLIA by lazy {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }
    }
}
