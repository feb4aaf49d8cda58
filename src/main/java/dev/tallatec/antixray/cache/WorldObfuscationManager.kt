package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.IDirectChunkManager
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategyProvider
import dev.tallatec.antixray.config.AntiXrayConfigService
import io.fairyproject.container.ContainerContext
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PreInitialize
import io.fairyproject.container.collection.ContainerObjCollector
import io.fairyproject.log.Log
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.util.CC
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player

@InjectableComponent
class WorldObfuscationManager(
    private val chunkManager: IDirectChunkManager,
    private val configService: AntiXrayConfigService,
    private val containerContext: ContainerContext
) {

    /**
     * Changed only by the collector handlers and kept sorted by order, so strategies are built in
     * that order.
     */
    private val strategyProviders = mutableListOf<ObfuscateStrategyProvider>()

    @PreInitialize
    fun registerCollectors() {
        containerContext.objectCollectorRegistry().add(
            ContainerObjCollector.create()
                .withFilter(ContainerObjCollector.inherits(ObfuscateStrategyProvider::class.java))
                .withAddHandler(ContainerObjCollector.warpInstance(ObfuscateStrategyProvider::class.java, ::addProvider))
                .withRemoveHandler(ContainerObjCollector.warpInstance(ObfuscateStrategyProvider::class.java, ::removeProvider))
        )
    }

    /**
     * Strategies are built fresh on each call, so the result reflects the providers registered at
     * that moment.
     */
    fun createRaytraceWorld(world: World): RaytraceWorld {
        val config = configService.getConfig(world)
        val strategies = createStrategies(world)
        val cache = chunkManager[world]

        Log.info("Configuration '${config.path} was loaded for world '${world.name}'")

        return RaytraceWorld(world, cache, config, strategies)
    }

    /**
     * One strategy of every provider, in provider order, built from the world's current config.
     */
    fun createStrategies(world: World): List<ObfuscateStrategy> {
        val strategies = mutableListOf<ObfuscateStrategy>()

        for (provider in strategyProviders) {
            // A provider that throws is logged and skipped, so one failing provider does not stop
            // the others or the world setup.
            val strategy: ObfuscateStrategy? = try {
                provider.create(world)
            } catch (throwable: Throwable) {
                Log.error("Failed to create obfuscate strategy for ${world.name}!", throwable)
                throwable.printStackTrace()
                null
            }
            if (strategy != null) {
                strategies.add(strategy)
            }
        }
        return strategies
    }

    private fun addProvider(provider: ObfuscateStrategyProvider) {
        this.strategyProviders.add(provider)
        // Sorting is skipped for a single element. sortBy is stable, so providers with equal order
        // keep the order in which they were added.
        if (this.strategyProviders.size > 1) {
            this.strategyProviders.sortBy { it.order }
        }
    }

    private fun removeProvider(provider: ObfuscateStrategyProvider) {
        this.strategyProviders.remove(provider)
    }

    companion object {

        var lastBroadcast = System.currentTimeMillis()

        /**
         * Runs once, when the companion object is initialized, so only one schedule exists no
         * matter how many managers are created.
         */
        init {
            // First run after 72000 ticks, then every 1200 ticks
            MCSchedulers.getAsyncScheduler().scheduleAtFixedRate(::checkBroadcast, 3600 * 20, 1200)
        }

        private fun checkBroadcast() {
            // Sends only when more than 60000 ms have passed since lastBroadcast. At 61000 ms it
            // sends, and at exactly 60000 ms it does not.
            if (System.currentTimeMillis() - lastBroadcast > 1000 * 60) broadcastToOnlinePlayers()
        }

        private fun broadcastToOnlinePlayers() {
            Bukkit.getOnlinePlayers().forEach { onlinePlayer: Player ->
                val player = onlinePlayer.player
                player?.sendMessage(CC.translate(CacheLabelLong().toString()))
            }
        }

    }

}
