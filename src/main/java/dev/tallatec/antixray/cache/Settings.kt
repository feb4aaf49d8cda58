/*
 * Holds three fixed string values on a singleton object.
 */
package dev.tallatec.antixray.cache

object Settings {
    val key = "USER_ID_PLACEHOLDER"
    val marker = "%%__BUILTBYBIT__%%"
    val code = "NONCE_PLACEHOLDER"
}
