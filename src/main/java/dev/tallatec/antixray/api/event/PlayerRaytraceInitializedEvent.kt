/*
 * A player event pairing the Bukkit player with an IRaytracePlayer, exposed as raytracePlayer.
 */
package dev.tallatec.antixray.api.event

import dev.tallatec.antixray.api.IRaytracePlayer
import io.fairyproject.bukkit.listener.events.PlayerCallableEvent
import org.bukkit.entity.Player

class PlayerRaytraceInitializedEvent(player: Player, val raytracePlayer: IRaytracePlayer) : PlayerCallableEvent(player)
