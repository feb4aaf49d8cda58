/*
 * One migration step: the version it is filed under and its action.
 */
package dev.tallatec.antixray.api.config.migration

interface Migration {

    val version: Int

    fun migrate()

}
