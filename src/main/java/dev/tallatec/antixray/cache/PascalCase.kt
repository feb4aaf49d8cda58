/*
 * Turns underscore-separated text into PascalCase by uppercasing each part's lowercase first
 * letter, e.g. "stone_ore" to "StoneOre".
 */
package dev.tallatec.antixray.cache

import java.util.Locale

fun String.toPascalCase(): String {
    return this.split("_").joinToString("") { part ->
        part.replaceFirstChar { char ->
            if (char.isLowerCase()) char.titlecase(Locale.getDefault())
            else char.toString()
        }
    }
}
