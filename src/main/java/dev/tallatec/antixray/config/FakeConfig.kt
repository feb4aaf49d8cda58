/*
 * Holds the fake ore vein definitions, serialized as a nested, commented list of MinableFeature
 * elements that is empty unless a caller fills it.
 */
package dev.tallatec.antixray.config

import io.fairyproject.config.annotation.Comment
import io.fairyproject.config.annotation.ConfigurationElement
import io.fairyproject.config.annotation.ElementType
import io.fairyproject.config.annotation.NestedComment

@ConfigurationElement
class FakeConfig(
    @field:Comment("The fake ores to be generated within the world.")
    @field:ElementType(MinableFeature::class)
    @field:NestedComment
    var ores: List<MinableFeature> = emptyList()
)
