/*
 * Player extensions that find the matching MCPlayer through an MCPlayerRegistry fetched once from
 * Containers on first use, expose the player's MetaStorage, and check for NPCs.
 */
package dev.tallatec.antixray.api.extension

import io.fairyproject.container.Containers
import io.fairyproject.data.MetaStorage
import io.fairyproject.mc.MCPlayer
import io.fairyproject.mc.data.MCMetadata
import io.fairyproject.mc.registry.player.MCPlayerRegistry
import org.bukkit.entity.Player

val mcPlayerRegistry by lazy { Containers.get(MCPlayerRegistry::class.java) }

val Player.mcPlayer: MCPlayer
    get() = mcPlayerRegistry.findPlayerByPlatformPlayer(this)

val Player.metadata: MetaStorage
    get() = MCMetadata.provide(this)

val Player.isNPC: Boolean
    get() = hasMetadata("NPC")
