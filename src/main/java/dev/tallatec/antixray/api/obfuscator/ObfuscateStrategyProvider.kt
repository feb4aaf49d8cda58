/*
 * Creates a strategy for a world, or returns null for none, and exposes an integer order.
 */
package dev.tallatec.antixray.api.obfuscator

import org.bukkit.World

interface ObfuscateStrategyProvider {

    fun create(world: World): ObfuscateStrategy?

    val order: Int

}
