package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategyProvider
import dev.tallatec.antixray.config.AntiXrayConfig
import dev.tallatec.antixray.config.AntiXrayConfigService

import io.fairyproject.container.InjectableComponent

import org.bukkit.World

@InjectableComponent
class ChunkObfuscateStrategyProvider(
    private val materialDataHandler: MaterialDataHandler,
    private val configService: AntiXrayConfigService
) : ObfuscateStrategyProvider {

    /**
     * Fixed order of zero relative to other strategy providers; changing it changes where this
     * provider ranks.
     */
    override val order: Int
        get() = 0

    /**
     * The config is looked up per world on each call, so every strategy is bound to the
     * world it was created for.
     */
    override fun create(world: World): ObfuscateStrategy {
        val config: AntiXrayConfig = configService.getConfig(world)

        return ChunkObfuscateStrategy(world, config, materialDataHandler)
    }
}
