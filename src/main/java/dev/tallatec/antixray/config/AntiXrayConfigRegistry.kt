/*
 * Tracks every AbstractConfigService in the container and loads them once the first tick task
 * runs. onPreInitialize registers a collector that adds and removes services in a set as the
 * container reports them. onPostInitialize queues a task that migrates the global config version
 * before any service loads, and load() later reloads every tracked service.
 */
package dev.tallatec.antixray.config

import dev.tallatec.antixray.api.config.AbstractConfigService
import dev.tallatec.antixray.api.config.migration.MigrationRegistry
import dev.tallatec.antixray.api.tick.InitialTickProcessor
import io.fairyproject.container.ContainerContext
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PostInitialize
import io.fairyproject.container.PreInitialize
import io.fairyproject.container.collection.ContainerObjCollector
import io.fairyproject.log.Log

@InjectableComponent
class AntiXrayConfigRegistry(
    private val globalAntiXrayConfig: GlobalAntiXrayConfig,
    private val containerContext: ContainerContext,
    private val initialTickProcessor: InitialTickProcessor,
    private val migrationRegistry: MigrationRegistry
) {
    /**
     * Being a set, a service reported twice is held once as long as the instances are equal.
     */
    private val services = mutableSetOf<AbstractConfigService<*>>()


    @PreInitialize
    fun onPreInitialize() {
        this.containerContext.objectCollectorRegistry().add(
            ContainerObjCollector.create<AbstractConfigService<*>>()
                .withFilter(ContainerObjCollector.inherits(AbstractConfigService::class.java))
                .withAddHandler(ContainerObjCollector.warpInstance(AbstractConfigService::class.java) { services += it })
                .withRemoveHandler(ContainerObjCollector.warpInstance(AbstractConfigService::class.java) { services -= it })
        )
    }

    @PostInitialize
    fun onPostInitialize() {
        // Migration and loading share one task, so every service loads only after the global
        // config version has been settled.
        this.initialTickProcessor.addTask(0) {
            tryToMigrateConfig()

            this.services.forEach(AbstractConfigService<*>::load)
        }
    }

    private fun tryToMigrateConfig() {
        // A freshly created file gets the current CONFIG_VERSION and is saved at once, with no
        // migration step.
        if (this.globalAntiXrayConfig.isNewFile) {
            this.globalAntiXrayConfig.configVersion = GlobalAntiXrayConfig.CONFIG_VERSION
            this.globalAntiXrayConfig.save()
            return
        }
        try {
            val currentVersion = this.globalAntiXrayConfig.configVersion
            // migrate returns the version it reached; when that equals the current version,
            // nothing is saved or logged.
            val newVersion = this.migrationRegistry.migrate(currentVersion)
            if (newVersion != currentVersion) {
                this.globalAntiXrayConfig.configVersion = newVersion
                this.globalAntiXrayConfig.save()
                Log.info("Migrated config version from v$currentVersion to v$newVersion.")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * This calls reload on each service, while the first tick task calls load.
     */
    fun load() {
        this.services.forEach(AbstractConfigService<*>::reload)
    }
}
