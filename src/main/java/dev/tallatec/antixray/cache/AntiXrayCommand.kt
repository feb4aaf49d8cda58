/*
 * Serves the /antixray command tree: players get the GUI and the console gets a help list, and
 * there are subcommands for executor load, documentation links, config reload, a personal bypass
 * toggle and raytrace debug checks. Before initialization it registers a container collector, so
 * every BasicYamlConfiguration the container adds or removes is tracked in an ordered set. The
 * reload subcommand walks that set, reloads the registry, then schedules a task-manager reset and
 * a chunk resend for each online player. Load figures come from the executor's rolling TPS
 * averages and tick-time arrays, colored by fixed thresholds.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.AntiXrayAPI
import dev.tallatec.antixray.api.RaytraceDebugger
import dev.tallatec.antixray.api.config.BasicYamlConfiguration
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfigRegistry
import dev.tallatec.antixray.config.GlobalAntiXrayConfig

import io.fairyproject.bukkit.command.event.BukkitCommandContext
import io.fairyproject.command.BaseCommand
import io.fairyproject.command.CommandContext
import io.fairyproject.command.MessageType
import io.fairyproject.command.annotation.Command
import io.fairyproject.command.annotation.CommandPresence
import io.fairyproject.command.annotation.Usage
import io.fairyproject.container.ContainerContext
import io.fairyproject.container.InjectableComponent
import io.fairyproject.container.PreInitialize
import io.fairyproject.container.collection.ContainerObjCollector
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.mc.util.BlockPosition
import io.fairyproject.util.CC

import java.text.DecimalFormat

import org.apache.commons.lang.StringUtils
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

@InjectableComponent
@Command(value = "antixray", permissionNode = "tallatec.antixray.command")
@CommandPresence(BukkitPresenceProvider::class)
class AntiXrayCommand(
    private val globalConfig: GlobalAntiXrayConfig,
    private val registry: AntiXrayConfigRegistry,
    private val tasks: IAntiXrayTaskManager,
    private val executor: AntiXrayExecutor,
    private val containerContext: ContainerContext,
    private val menu: AntiXrayGui,
) : BaseCommand() {

    /**
     * At least one integer digit and exactly one decimal place, so 42.37 prints as "42.4".
     */
    private val tpsFormat = DecimalFormat("########0.0")
    /**
     * Insertion order is kept, so reload calls loadOrSave in the order the container reported the
     * configurations; adding the same instance twice has no effect.
     */
    private val configurations: MutableSet<BasicYamlConfiguration> = LinkedHashSet()

    @PreInitialize
    fun registerConfigurationCollector() {
        // The filter lets through only objects inheriting BasicYamlConfiguration, and the add and
        // remove handlers keep the set in step with the container's lifecycle.
        containerContext.objectCollectorRegistry().add(
            ContainerObjCollector.create()
                .withFilter(ContainerObjCollector.inherits(BasicYamlConfiguration::class.java))
                .withAddHandler(ContainerObjCollector.warpInstance(BasicYamlConfiguration::class.java) { this.addConfiguration(it) })
                .withRemoveHandler(ContainerObjCollector.warpInstance(BasicYamlConfiguration::class.java) { this.removeConfiguration(it) })
        )
    }

    private fun addConfiguration(configuration: BasicYamlConfiguration) {
        configurations.add(configuration)
    }

    private fun removeConfiguration(configuration: BasicYamlConfiguration) {
        configurations.remove(configuration)
    }

    override fun onAccessDenied(context: CommandContext) {
        // Only Bukkit contexts receive the configured no-permission text, after CC.translate
        // handles its color codes; any other context type gets no reply.
        if (context is BukkitCommandContext) {
            context.sender.sendMessage(CC.translate(globalConfig.noPermissionMessage))
        }
    }

    @Command(value = "#", permissionNode = "tallatec.antixray.command")
    fun root(context: BukkitCommandContext) {
        // Non-player senders cannot open an inventory GUI, so they get a text list of the
        // subcommands instead.
        if (!context.isPlayer()) {
            context.sendMessage(MessageType.INFO, "Anti-Xray commands:")
            context.sendMessage(MessageType.INFO, "&7- &e/antixray &7- &fOpen the Anti-Xray GUI.")
            context.sendMessage(MessageType.INFO, "&7- &e/antixray docs &7- &fShow the Anti-Xray documentation.")
            context.sendMessage(MessageType.INFO, "&7- &e/antixray reload &7- &fReload the Anti-Xray config.")
            context.sendMessage(MessageType.INFO, "&7- &e/antixray toggle &7- &fToggle the personal Anti-Xray bypass.")
            return
        }
        menu.open(context.player)
    }

    @Command(value = "tps", permissionNode = "tallatec.antixray.command.tps")
    fun tps(context: BukkitCommandContext) {
        // Four rolling windows, each colored and capped by formatTps.
        val tps = arrayOf(
            formatTps(executor.average5.tps),
            formatTps(executor.average60.tps),
            formatTps(executor.average300.tps),
            formatTps(executor.average900.tps),
        )
        context.sendMessage(MessageType.INFO, "AntiXray Threading Load:")
        context.sendMessage(MessageType.INFO, "TPS from last 5s, 1m, 5m, 15m: ${StringUtils.join(tps, ", ")}")
        context.sendMessage(MessageType.INFO, "Tick times (avg/min/max) from last 5s, 10s, 60s:")
        // Each result holds average, minimum and maximum in that order, as the three lines below
        // print them.
        val last5s = tickTimes(executor.counter100.values)
        val last10s = tickTimes(executor.counter200.values)
        val last60s = tickTimes(executor.counter1200.values)
        context.sendMessage(MessageType.INFO, "5s: ${last5s[0]} / ${last5s[1]} / ${last5s[2]}")
        context.sendMessage(MessageType.INFO, "10s: ${last10s[0]} / ${last10s[1]} / ${last10s[2]}")
        context.sendMessage(MessageType.INFO, "60s: ${last60s[0]} / ${last60s[1]} / ${last60s[2]}")
    }

    // Average, minimum and maximum tick time in milliseconds; zero entries are ignored for the minimum.
    private fun tickTimes(ticks: LongArray): List<String> {
        // Entries are in nanoseconds and are scaled by 1.0E-6 to milliseconds. For [0, 2000000,
        // 6000000], min is 2.0 ms because the zero is skipped, max is 6.0 ms, and the average is
        // 8000000 / 3 ≈ 2.7 ms. The zero still counts in the divisor.
        var min = Long.MAX_VALUE
        var max: Long = 0
        var sum: Long = 0
        for (tick in ticks) {
            if (1 <= tick && tick < min) {
                min = tick
            }
            if (tick > max) {
                max = tick
            }
            sum += tick
        }
        val avg: Double = sum.toDouble() / ticks.size.toDouble() * 1.0E-6
        val minMs = min.toDouble() * 1.0E-6
        val maxMs = max.toDouble() * 1.0E-6
        return listOf<String>(
            formatMspt(avg),
            formatMspt(minMs),
            formatMspt(maxMs)
        )
    }

    private fun formatMspt(ms: Double): String {
        // At 50 ms or more a tick exceeds the 20 TPS budget and shows red, 40 ms or more shows
        // yellow, and anything below shows green. The color and the number are separated by a
        // space.
        val color =
            if (ms >= 50) ChatColor.RED else if (ms >= 40) ChatColor.YELLOW else ChatColor.GREEN
        return "$color ${tpsFormat.format(ms)}"
    }

    private fun formatTps(tps: Double): String {
        // Above 18 shows green, above 16 yellow, otherwise red. The value is rounded to two
        // decimals via Math.round(tps * 100) / 100 and then capped at 20.
        val color: ChatColor =
            if (tps > 18.0) ChatColor.GREEN else if (tps > 16.0) ChatColor.YELLOW else ChatColor.RED
        // An asterisk marks readings above 20 whose shown value was capped, so 20.456 prints as
        // green "*20.0", while 17.234 prints as yellow "17.23".
        return color.toString() + (if (tps > 20.0) "*" else "") + Math.min(
            Math.round(tps * 100.0) / 100.0,
            20.0
        )
    }

    @Command(value = "docs", permissionNode = "tallatec.antixray.command.docs")
    @Usage("Show the Anti-Xray documentation.")
    fun docs(context: BukkitCommandContext) {
        context.sendMessage(MessageType.INFO, "§7Anti-Xray documentation: §bhttps://docs.example/category/raytraceantixray")
        context.sendMessage(MessageType.INFO, "§7Anti-Xray entity culling: §bhttps://docs.example/antixray/entity-culling")
        context.sendMessage(MessageType.INFO, "§7Anti-Xray tile culling: §bhttps://docs.example/antixray/tile-culling")
    }

    @Command(value = "reload", permissionNode = "tallatec.antixray.command.reload")
    @Usage("Reload the Anti-Xray config.")
    fun reload(context: BukkitCommandContext) {
        // The configuration files are reloaded first and registry.load() runs after them.
        for (configuration in configurations) {
            configuration.loadOrSave()
        }
        registry.load()
        for (player in Bukkit.getOnlinePlayers()) {
            // Per-player work goes onto that player's entity scheduler instead of running inline.
            // The confirmation below is therefore sent before these tasks have necessarily run.
            MCSchedulers.getEntityScheduler(player).schedule {
                resetCooldown(player)
            }
        }
        context.sendMessage(MessageType.INFO, "Anti-Xray config reloaded!")
    }

    private fun resetCooldown(player: Player) {
        // The player's task-manager entry is reinitialized, and resendChunks makes the client
        // receive its chunks again.
        tasks[player].reinitialize(20L)
        player.resendChunks()
    }

    @Command(value = "toggle", permissionNode = "tallatec.antixray.command.toggle")
    @Usage("Toggle the Anti-Xray bypass.")
    fun toggle(context: BukkitCommandContext) {
        if (!context.isPlayer()) {
            context.sendMessage(MessageType.ERROR, "Only players can use this command!")
            return
        }
        val player: Player = context.player
        // The new state is the inverse of the current one, and the message reports the new state.
        val bypassed = !AntiXrayAPI.isBypassed(player)
        AntiXrayAPI.setBypassed(player, bypassed)
        if (bypassed) {
            player.sendMessage("§aAnti-Xray bypass enabled!")
        } else {
            player.sendMessage("§cAnti-Xray bypass disabled!")
        }
    }

    @Command(value = "check", permissionNode = "tallatec.antixray.command")
    fun check(context: BukkitCommandContext, x: Int, y: Int, z: Int) {
        if (!context.isPlayer()) {
            context.sendMessage(MessageType.ERROR, "Only players can use this command!")
            return
        }
        val player: Player = context.player
        // The check is recorded together with the player who added it.
        RaytraceDebugger.addCheck(player, BlockPosition(x, y, z))
        context.sendMessage(MessageType.INFO, "Check added!")
    }

    @Command(value = "uncheck", permissionNode = "tallatec.antixray.command")
    fun uncheck(context: BukkitCommandContext, x: Int, y: Int, z: Int) {
        if (!context.isPlayer()) {
            context.sendMessage(MessageType.ERROR, "Only players can use this command!")
            return
        }
        // Removal is by position alone, so it removes the check at that block regardless of who
        // added it. A player sender is still required, although the player object is not used
        // here.
        RaytraceDebugger.removeCheck(BlockPosition(x, y, z))
        context.sendMessage(MessageType.INFO, "Check removed!")
    }

}
