/*
 * A player event carrying a bypassed flag for the given player.
 */
package dev.tallatec.antixray.api.event

import io.fairyproject.bukkit.listener.events.PlayerCallableEvent
import org.bukkit.entity.Player

class PlayerBypassChangedEvent(player: Player, val bypassed: Boolean) : PlayerCallableEvent(player)
