/*
 * Registers the first supported anti-xray backend at startup and reports whether it is enabled for
 * a given world.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PreInitialize
import org.bukkit.World

@InjectableComponent
class XrayCheckRegistry {

    private val checks = mutableListOf<AntiXrayBackend>()

    @PreInitialize
    fun setup() {
        // Order sets priority: the first supported backend wins, and if none is supported nothing
        // is registered.
        listOf<AntiXrayBackend>(PaperAntiXrayBackend(), LegacyPaperAntiXrayBackend(), SpigotAntiXray())
            .firstOrNull { it.isSupported() }
            ?.let { checks.add(it) }
    }

    /**
     * With no backend registered, this is always false.
     */
    fun matches(world: World): Boolean
        = this.checks.any { check -> check.isEnabled(world) }

}
