/*
 * A player event that carries a World alongside the player, exposed as world.
 */
package dev.tallatec.antixray.api.event

import io.fairyproject.bukkit.listener.events.PlayerCallableEvent
import org.bukkit.World
import org.bukkit.entity.Player

class PlayerReinitializeEvent(player: Player, val world: World) : PlayerCallableEvent(player)
