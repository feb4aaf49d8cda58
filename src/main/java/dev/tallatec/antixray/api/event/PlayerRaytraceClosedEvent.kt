/*
 * A player event that carries only the player and no extra data.
 */
package dev.tallatec.antixray.api.event

import io.fairyproject.bukkit.listener.events.PlayerCallableEvent
import org.bukkit.entity.Player

class PlayerRaytraceClosedEvent(player: Player) : PlayerCallableEvent(player)
