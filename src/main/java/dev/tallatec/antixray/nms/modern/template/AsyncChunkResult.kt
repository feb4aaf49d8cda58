package dev.tallatec.antixray.nms.modern.template

import com.mojang.datafixers.util.Either
import java.util.Optional

/**
 * Unwraps the value a chunk provider hands to its async chunk callback into the raw level chunk,
 * or null when no chunk was produced; some server versions wrap it in an Either or an Optional.
 */
object AsyncChunkResult {

    /**
     * Only the left side of an Either is taken; an Either holding only a right value yields null.
     */
    fun unpack(value: Any?): Any? = when (value) {
        is Either<*, *> -> value.left().orElse(null)
        is Optional<*> -> value.orElse(null)
        else -> value
    }

}
