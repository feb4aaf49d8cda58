package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategy
import dev.tallatec.antixray.api.obfuscator.ObfuscateStrategyProvider
import dev.tallatec.antixray.config.AntiXrayConfigService

import io.fairyproject.container.InjectableComponent

import it.unimi.dsi.fastutil.bytes.Byte2IntOpenHashMap

import org.bukkit.World

@InjectableComponent
class XrayObfuscatorProvider(
    private val configService: AntiXrayConfigService
) : ObfuscateStrategyProvider {
    override val order = 1

    override fun create(world: World): ObfuscateStrategy {
        val config = this.configService.getConfig(world)
        // Java 17 and newer get the modern chunk processor
        val chunkProcessor = if (System.getProperty("java.specification.version")!!.toDouble() >= 17)
            ModernChunkProcessor(world)
        else
            LegacyChunkProcessor(world)

        val integerBlockIdLookup = Byte2IntOpenHashMap()
        // Byte keys are list positions, the same ordinal handed to each CaveCarver.
        for ((ordinal, entry) in config.fakeConfig.ores.withIndex()) {
            integerBlockIdLookup[ordinal.toByte()] = entry.blockMaterial!!.blockState.globalId
        }

        val obfuscator = XrayObfuscator(integerBlockIdLookup, chunkProcessor)
        config.fakeConfig.ores.mapIndexed { ordinal, entry ->
            if (entry.minHeight >= entry.maxHeight)
                return@mapIndexed null

            CaveCarver(chunkProcessor, entry.replaceMaterial!!, ordinal.toByte(), entry.veinCount, entry.veinSize, entry.minHeight, entry.maxHeight)
        }.filterNotNull().forEach { obfuscator.addProcessor(it) }

        return obfuscator
    }
}
