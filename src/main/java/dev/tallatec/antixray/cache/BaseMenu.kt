/*
 * Backs the plugin's admin inventory menus: it builds GUI slots that edit config values, refresh
 * every player's view or close the menu, and it turns an item stack into an xray block object. The
 * value slots take a KMutableProperty0, so a click reads and writes the live config field
 * directly. Each edit then saves the config, redraws the gui for the player who clicked, and plays
 * a click sound, in that order. The refresh button first calls refresh on each world's handler
 * that getRaytraceWorldOrNull returns. It then queues a task reset and chunk resend for every
 * online player on that player's own entity scheduler.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.AntiXrayPlugin
import dev.tallatec.antixray.api.config.BasicYamlConfiguration
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfig
import io.fairyproject.bukkit.gui.Gui
import io.fairyproject.bukkit.gui.slot.GuiSlot
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.libs.xseries.XSound
import io.fairyproject.mc.scheduler.MCSchedulers
import io.fairyproject.util.CC
import kotlin.reflect.KMutableProperty0
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.inventory.ItemStack

/**
 * The three constructor values stay private and are reached by subclasses only through getCache,
 * getSettings, blockOf and the companion helpers, which take the menu as an argument.
 */
abstract class BaseMenu(
    private val tasks: IAntiXrayTaskManager,
    private val materialDataHandler: MaterialDataHandler,
    private val blockSettings: MaterialFilter
) {

    fun getCache(): MaterialDataHandler {
        return this.materialDataHandler
    }

    fun getSettings(): MaterialFilter {
        return this.blockSettings
    }

    /**
     * Clicking this affects every world and every online player, not only the player who clicked,
     * who alone gets the sound and the message.
     */
    fun createRefreshButton(): GuiSlot {
        val builder = ItemBuilder.of(XMaterial.EMERALD).name("&aRefresh")
        return GuiSlot.of(
            with(builder) {
                lore(
                    "&7This button will refresh the all player's view.",
                    "&7In order to apply the changes you've made,",
                    "&eWe do not recommend to use this during peak times.",
                    "&eOr using too frequently.",
                    " ",
                    "&aClick to refresh player's view."
                )
            }
        ) { player: Player -> refreshAllViews(this, player) }
    }

    fun closeSlot(): GuiSlot {
        return GuiSlot.of(ItemBuilder.of(XMaterial.BARRIER).name("&cClose")) { player: Player -> player.closeInventory() }
    }

    /**
     * The lore is built from property.get() when this method runs, so the shown value is the one
     * at slot creation; gui.update after a click is what brings in the new value.
     */
    fun booleanSlot(gui: Gui, config: AntiXrayConfig, property: KMutableProperty0<Boolean>, builder: ItemBuilder): GuiSlot {
        return GuiSlot.of(
            builder.lore(
                "&7Current: &e${(if (property.get()) "&a✔" else "&c✖")}",
                "",
                "&aClick to toggle."
            )
        ) { player: Player -> toggleBoolean(property, config, gui, player) }
    }

    /**
     * A left click adds and any other click type subtracts, with a step of 10 when shift is held.
     * Nothing bounds the result, so repeated right clicks can take the value below zero.
     */
    fun intSlot(gui: Gui, config: AntiXrayConfig, property: KMutableProperty0<Int>, builder: ItemBuilder): GuiSlot {
        return GuiSlot.of(
            builder.lore(
                "&7Current: &e${property.get()}",
                "",
                "&aLeft Click to increase by 1.",
                "&cRight Click to decrease by 1.",
                "&eHold Shift to increase/decrease by 10."
            )
        ) { player: Player, type: ClickType ->
            adjustInt(property, config, gui, player, type)
        }
    }

    fun longSlot(gui: Gui, config: AntiXrayConfig, property: KMutableProperty0<Long>, builder: ItemBuilder): GuiSlot {
        return GuiSlot.of(
            builder.lore(
                "&7Current: &e${property.get()}",
                "",
                "&aLeft Click to increase by 1.",
                "&cRight Click to decrease by 1.",
                "&eHold Shift to increase/decrease by 10."
            )
        ) { player: Player, type: ClickType ->
            adjustLong(property, config, gui, player, type)
        }
    }

    /**
     * This takes a BasicYamlConfiguration instead of AntiXrayConfig, so it can edit and save a
     * double held in another yaml config.
     */
    fun doubleSlot(gui: Gui, config: BasicYamlConfiguration, property: KMutableProperty0<Double>, builder: ItemBuilder): GuiSlot {
        return GuiSlot.of(
            builder.lore(
                "&7Current: &e${property.get()}",
                "",
                "&aLeft Click to increase by 1.",
                "&cRight Click to decrease by 1.",
                "&eHold Shift to increase/decrease by 10."
            )
        ) { player: Player, type: ClickType ->
            adjustDouble(property, config, gui, player, type)
        }
    }

    companion object {
        /**
         * The task is reinitialized with 20L only when the task manager holds one for this player,
         * but chunks are resent in every case.
         */
        private fun resetPlayerTask(menu: BaseMenu, player: Player) {
            if (menu.tasks.isPresent(player)) menu.tasks[player].reinitialize(20L)
            player.resendChunks()
        }

        private fun refreshAllViews(menu: BaseMenu, player: Player) {
            for (world in Bukkit.getWorlds()) {
                val worldHandler = world.getRaytraceWorldOrNull()
                worldHandler?.refresh()
            }

            // Each reset is scheduled on the scheduler of the player it touches, not run inline on
            // the clicking player's thread.
            for (other in Bukkit.getOnlinePlayers()) {
                MCSchedulers.getEntityScheduler(other)
                    .schedule(Runnable { resetPlayerTask(menu, other) })
            }

            XSound.ENTITY_PLAYER_LEVELUP.play(player)
            player.sendMessage(CC.GREEN + "Updating all player's view... you may experience some lag.")
        }

        private fun toggleBoolean(property: KMutableProperty0<Boolean>, config: AntiXrayConfig, gui: Gui, player: Player) {
            property.set(!property.get())
            config.save()
            gui.update(player)
            XSound.UI_BUTTON_CLICK.play(player)
        }

        private fun adjustInt(property: KMutableProperty0<Int>, config: AntiXrayConfig, gui: Gui, player: Player, type: ClickType) {
            val current = property.get()
            // With current 5, shift plus left click gives 15 and a plain right click gives 4. A
            // middle click is not a left click, so it falls to the else branch and subtracts.
            val adjustment = if (type.isShiftClick) 10 else 1

            if (type.isLeftClick) {
                property.set(current + adjustment)
            } else {
                property.set(current - adjustment)
            }

            // The property is set before save and update, so the saved file and the redrawn lore
            // both show the new value.
            config.save()
            gui.update(player)
            XSound.UI_BUTTON_CLICK.play(player)
        }

        private fun adjustLong(property: KMutableProperty0<Long>, config: AntiXrayConfig, gui: Gui, player: Player, type: ClickType) {
            val current = property.get()
            // The Int literals 10 and 1 widen to Long when they are added to current.
            val adjustment = if (type.isShiftClick) 10 else 1

            if (type.isLeftClick) {
                property.set(current + adjustment)
            } else {
                property.set(current - adjustment)
            }

            config.save()
            gui.update(player)
            XSound.UI_BUTTON_CLICK.play(player)
        }

        private fun adjustDouble(property: KMutableProperty0<Double>, config: BasicYamlConfiguration, gui: Gui, player: Player, type: ClickType) {
            val current = property.get()
            // Double steps are 10.0 and 1.0, so fractional parts of current are kept; a plain left
            // click on 0.5 gives 1.5.
            val adjustment = if (type.isShiftClick) 10.0 else 1.0

            if (type.isLeftClick) {
                property.set(current + adjustment)
            } else {
                property.set(current - adjustment)
            }

            config.save()
            gui.update(player)
            XSound.UI_BUTTON_CLICK.play(player)
        }
    }

    /**
     * Returns null for stacks that are not blocks, for materials that are unsupported on this
     * server and for materials the filter rejects.
     */
    fun blockOf(stack: ItemStack): XrayBlock? {
        // Don't bother if it's not a block anyways.
        if (!stack.type.isBlock) return null

        try {
            // Attempt to cast a match for the XMaterial and ItemStack
            val material : XMaterial = XMaterial.matchXMaterial(stack)

            // If the material is not supported then this isn't valid.
            if (!material.isSupported) return null
            // This filter check uses the XMaterial form; the fallback below checks the Bukkit
            // material with isBlockAllowed.
            if (!blockSettings.isAllowed(material)) return null

            // This block is now accepted.
            return MaterialXrayBlock(material, materialDataHandler)
        } catch (ex : IllegalArgumentException) {
            // Reached when matchXMaterial throws IllegalArgumentException. Without modern block
            // data, the raw Bukkit material is used. Otherwise XrayBlockState.fromItemStack is
            // returned, with no filter check in this method.
            if (!AntiXrayPlugin.MODERN_BLOCK_DATA) {
                val material = stack.type

                if (!blockSettings.isBlockAllowed(material)) return null

                return BukkitBlockMaterial(material, materialDataHandler)
            }

            return XrayBlockState.fromItemStack(stack)
        }
    }
}
