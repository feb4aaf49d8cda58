/*
 * Builds and opens an inventory menu for one anti-xray config context: an outline pane holds
 * navigation and a config-selector item, around an inner pane of toggles and links to sub-menus.
 * The inner pane's top row is rebuilt by a draw callback, so when a toggle changes a config, saves
 * it and calls update on the GUI, the redraw shows the new state. Click handlers live in the
 * companion object and take the menu instance as a parameter to reach its private injected
 * sub-menus and services. Picking another config in the selector reopens the whole menu for that
 * context, with the same parent GUI behind the Back button.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.api.config.ConfigContextType
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfig
import dev.tallatec.antixray.config.AntiXrayConfigService
import dev.tallatec.antixray.config.GlobalAntiXrayConfig

import io.fairyproject.bukkit.gui.Gui
import io.fairyproject.bukkit.gui.GuiFactory
import io.fairyproject.bukkit.gui.pane.NormalPane
import io.fairyproject.bukkit.gui.pane.Pane
import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping
import io.fairyproject.bukkit.gui.slot.GuiSlot
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.kyori.adventure.text.Component
import io.fairyproject.libs.kyori.adventure.text.format.NamedTextColor
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.libs.xseries.XSound

import org.bukkit.World
import org.bukkit.entity.Player

/**
 * The task manager, material handler and filter are only handed to BaseMenu, whose helpers
 * doubleSlot, createRefreshButton and closeSlot this menu uses.
 */
@InjectableComponent
class AntiXrayMenu(
    private val globalConfig: GlobalAntiXrayConfig,
    private val guiFactory: GuiFactory,
    private val configService: AntiXrayConfigService,
    private val hideOresMenu: ObfuscatedBlocksMenu,
    private val fakeOresMenu: FakeBlocksMenu,
    private val worldConfigMenu: WorldConfigMenu,
    private val configGui: AntiXrayConfigGui,
    tasks: IAntiXrayTaskManager,
    materialDataHandler: MaterialDataHandler,
    filter: MaterialFilter,
) : BaseMenu(tasks, materialDataHandler, filter) {

    /**
     * A new GUI is created on each call; gui is the parent to return to and is carried through
     * config switches, so Back keeps leading to it.
     */
    fun openMenu(player: Player, context: ConfigContext<AntiXrayConfig>, gui: Gui) {
        val config = context.config
        val worldGui = guiFactory.create(Component.text("Ores ${context.title}", NamedTextColor.AQUA))

        // Border positions used here run from column 0 to 8 and row 0 to 3, so (4, 3) is the
        // middle of the bottom row.
        Pane.normal(PaneMapping.outline(4)).also { p ->
            p.setSlot(0, 0, GuiSlot.of(ItemBuilder.of(XMaterial.OAK_DOOR).name("&eBack").lore(
                "&7Click here to go back to the main menu."
            )) {
                // Reopens the parent for whoever clicked, not for the player the menu was built
                // for.
                reopen(gui, it)
            })
            p.setSlot(7, 0, createRefreshButton())
            p.setSlot(8, 0, closeSlot())

            // The icon follows the viewer's current world, not the context type: a player standing
            // in the nether who views the Overworld config sees netherrack.
            val material = when (player.world.environment) {
                World.Environment.NORMAL -> XMaterial.GRASS_BLOCK
                World.Environment.NETHER -> XMaterial.NETHERRACK
                else -> XMaterial.END_STONE
            }
            // This when is an expression over the enum, so it must cover every ConfigContextType;
            // a new type will not compile until a branch is added here.
            val configName = when (context.type) {
                ConfigContextType.OVERWORLD -> "&7Config &8[&aOverworld&8] &e(Default)"
                ConfigContextType.NETHER -> "&7Config &8[&cNether&8] &e(Default)"
                ConfigContextType.END -> "&7Config &8[&dEnd&8] &e(Default)"
                ConfigContextType.DEFAULT -> "&7Config &8[&6Default&8] &6(Default)"
                ConfigContextType.CUSTOM -> "&7Config &8[&e${context.name}&8] &b(Custom)"
            }
            p.setSlot(4, 3, GuiSlot.of(ItemBuilder.of(material).name(configName).lore(
                if (context.type != ConfigContextType.CUSTOM)
                    "&7This is the default config for the &e${context.name} &7environment."
                else
                    "&7This is the custom config for the &f${context.name} &7world.",
                "",
                "&aClick to change the config."
            )) {
                // The opener and the clicker are both passed; the selector opens for the clicker,
                // and the reopened menu goes to the opener.
                openConfigSelector(this, player, gui, context, it)
            })
            // Runs after the explicit slots are set, so glass only goes into positions still
            // empty.
            p.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ")))
            worldGui.addPane(p)
        }

        // Row 0 of this pane is filled by the draw callback with toggles; row 1 holds fixed links
        // to the sub-menus.
        Pane.normal(1, 1, 7, 2).also { p ->
            // Toggle slots are rebuilt on every draw so they reflect the current state
            worldGui.onDrawCallback {
                // The config captured when the menu was opened is the same object the toggles
                // mutate, so each redraw reads its latest in-memory values.
                populateTopRow(p, this, worldGui, config, it)
            }

            p.setSlot(1, 1, GuiSlot.of(ItemBuilder.of(XMaterial.IRON_ORE).name("&eOres to hide").lore(
                "&7Click here to hide ores from players.",
                " ",
                "&aClick to open the ores to hide menu."
            )) {
                // worldGui is passed as the parent, so the sub-menu can come back to this menu
                // rather than to the outer one.
                openHideOresMenu(this, player, context, worldGui, it)
            })

            p.setSlot(3, 1, GuiSlot.of(ItemBuilder.of(XMaterial.REDSTONE_ORE).name("&eOres to fake").lore(
                "&7Click here to fake ores to players.",
                " ",
                "&aClick to open the ores to fake menu."
            )) {
                openFakeOresMenu(this, player, context, worldGui, it)
            })

            p.setSlot(5, 1, GuiSlot.of(ItemBuilder.of(XMaterial.COMPASS).name("&eConfiguration").lore(
                "&7Click here to configure the Anti-Xray.",
                " ",
                "&aClick to open the config menu."
            )) {
                openWorldConfigMenu(this, player, context, worldGui, it)
            })
            worldGui.addPane(p)
        }

        worldGui.open(player)
    }

    /**
     * The item shows the current global state and a click flips it: while supportThirdPerson is
     * true an armor stand is shown, and clicking it calls disableThirdPerson.
     */
    private fun thirdPersonSlot(gui: Gui): GuiSlot {
        return if (globalConfig.supportThirdPerson) {
            ItemBuilder.of(XMaterial.ARMOR_STAND).name("&aThird Person").lore(
                "&7Click here to toggle the Third Person.",
                " ",
                "&aClick to disable it."
            ).let { GuiSlot.of(it) { disableThirdPerson(this, gui, it) } }
        } else {
            ItemBuilder.of(XMaterial.TRIPWIRE_HOOK).name("&cThird Person").lore(
                "&7Click here to toggle the Third Person.",
                " ",
                "&aClick to enable it."
            ).let { GuiSlot.of(it) { enableThirdPerson(this, gui, it) } }
        }
    }

    /**
     * Unlike third person, this toggle acts on the per-context config, so switching Overworld off
     * leaves the other contexts untouched.
     */
    private fun antiXraySlot(gui: Gui, config: AntiXrayConfig): GuiSlot {
        return if (config.enabled) {
            ItemBuilder.of(XMaterial.EMERALD_BLOCK).name("&aEnabled").lore(
                "&7Click here to toggle the Anti-Xray.",
                " ",
                "&aClick to disable it."
            ).let { GuiSlot.of(it) { disableAntiXray(config, gui, it)} }
        } else {
            ItemBuilder.of(XMaterial.REDSTONE_BLOCK).name("&cDisabled").lore(
                "&7Click here to toggle the Anti-Xray.",
                " ",
                "&aClick to enable it."
            ).let { GuiSlot.of(it) { enableAntiXray(config, gui, it)} }
        }
    }

    companion object {
        private fun reopen(gui: Gui, player: Player) = gui.open(player)

        /**
         * A null selection falls back to the context that was open, so closing the selector
         * without choosing redraws the same menu.
         */
        private fun openConfigSelector(menu: AntiXrayMenu, player: Player, gui: Gui, context: ConfigContext<AntiXrayConfig>, clicker: Player) {
            menu.worldConfigMenu.openMenu(clicker, menu.configService) { selected ->
                if (selected != null) {
                    menu.openMenu(player, selected, gui)
                } else {
                    menu.openMenu(player, context, gui)
                }
            }
        }

        /**
         * Called on every draw, so the items at columns 0, 3 and 6 always match the current config
         * values.
         */
        private fun populateTopRow(p: NormalPane, menu: AntiXrayMenu, gui: Gui, config: AntiXrayConfig, player: Player) {
            p.setSlot(3, 0, menu.antiXraySlot(gui, config))
            p.setSlot(0, 0, menu.thirdPersonSlot(gui))

            // A bound reference to thirdPersonMaxZoom goes along with the global config, letting
            // the BaseMenu helper read and set that value.
            p.setSlot(6, 0, menu.doubleSlot(gui, menu.globalConfig, menu.globalConfig::thirdPersonMaxZoom, ItemBuilder.of(XMaterial.REDSTONE_TORCH).name("&eThird Person Max Zoom").lore(
                "&7The maximum zoom level for the third person.",
                "&7This will be used to determine the",
                "&7distance to render the ores."
            )))
        }

        /**
         * The opener, not the clicker, is passed on, along with this menu's GUI as the parent.
         */
        private fun openHideOresMenu(menu: AntiXrayMenu, player: Player, context: ConfigContext<AntiXrayConfig>, gui: Gui, clicker: Player) {
            menu.hideOresMenu.openMenu(player, context, gui)
        }

        private fun openFakeOresMenu(menu: AntiXrayMenu, player: Player, context: ConfigContext<AntiXrayConfig>, gui: Gui, clicker: Player) {
            menu.fakeOresMenu.open(player, context, gui)
        }

        private fun openWorldConfigMenu(menu: AntiXrayMenu, player: Player, context: ConfigContext<AntiXrayConfig>, gui: Gui, clicker: Player) {
            menu.configGui.openConfigGui(player, context, gui)
        }

        private fun disableThirdPerson(menu: AntiXrayMenu, gui: Gui, player: Player) {
            // The flag is saved before the GUI update; update triggers the draw callback, which
            // rebuilds the slot so its item flips to the enabled look.
            menu.globalConfig.supportThirdPerson = false
            menu.globalConfig.save()

            XSound.UI_BUTTON_CLICK.play(player)
            gui.update(player)
        }

        private fun enableThirdPerson(menu: AntiXrayMenu, gui: Gui, player: Player) {
            menu.globalConfig.supportThirdPerson = true
            menu.globalConfig.save()

            XSound.UI_BUTTON_CLICK.play(player)
            gui.update(player)
        }

        /**
         * Only this context's config is changed and saved; the GUI update then redraws the top row
         * showing the disabled item.
         */
        private fun disableAntiXray(config: AntiXrayConfig, gui: Gui, player: Player) {
            config.enabled = false
            config.save()

            XSound.UI_BUTTON_CLICK.play(player)
            gui.update(player)
        }

        private fun enableAntiXray(config: AntiXrayConfig, gui: Gui, player: Player) {
            config.enabled = true
            config.save()

            XSound.UI_BUTTON_CLICK.play(player)
            gui.update(player)
        }
    }
}
