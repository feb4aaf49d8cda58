package dev.tallatec.antixray.api.config.migration

import io.fairyproject.container.InjectableComponent

@InjectableComponent
class MigrationRegistry {

    private val migrations: MutableMap<Int, MutableList<Migration>> = LinkedHashMap()

    /**
     * Add a migration to the registry.
     */
    fun add(migration: Migration) {
        // Several migrations may share a version; they run in the order they were added.
        this.migrations.getOrPut(migration.version) { ArrayList() }.add(migration)
    }

    /**
     * Runs the migrations registered for the given version and for every following version in turn.
     *
     * @param fromVersion the version to start migrating from
     * @return the first version that has no registered migrations
     */
    fun migrate(fromVersion: Int): Int {
        // Recursion stops at the first version with no entry, so a gap in versions leaves every
        // later migration unrun.
        val migrations = this.migrations[fromVersion]
        if (migrations != null) {
            for (migration in migrations) {
                migration.migrate()
            }
            // Example: with versions 0 and 1 registered, migrate(0) runs both and returns 2.
            return this.migrate(fromVersion + 1)
        }
        return fromVersion
    }

}
