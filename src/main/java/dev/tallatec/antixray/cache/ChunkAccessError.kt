/*
 * One shared RuntimeException; the private constructor makes current the only instance.
 */
package dev.tallatec.antixray.cache

internal class ChunkAccessError private constructor() : RuntimeException() {
    companion object {
        val current: ChunkAccessError = ChunkAccessError()
    }
}
