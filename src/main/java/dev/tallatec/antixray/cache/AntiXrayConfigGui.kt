/*
 * Builds an inventory menu for viewing and changing the values of one AntiXrayConfig taken from a
 * ConfigContext. openConfigGui creates a Gui titled with the context's title and stacks two panes
 * on it. The first pane is a border with back, refresh and close buttons, and its other slots are
 * filled with blank glass panes. The second pane is a 7 by 3 grid inside that border.
 * addConfigSlots fills the grid again on every draw, using the typed slot helpers from BaseMenu,
 * and each helper gets a property reference bound to the same config object.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfig

import io.fairyproject.bukkit.gui.Gui
import io.fairyproject.bukkit.gui.GuiFactory
import io.fairyproject.bukkit.gui.pane.NormalPane
import io.fairyproject.bukkit.gui.pane.Pane
import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping
import io.fairyproject.bukkit.gui.slot.GuiSlot
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.kyori.adventure.text.Component
import io.fairyproject.libs.xseries.XMaterial

import org.bukkit.entity.Player

/**
 * Injected component: guiFactory is kept for building inventories, and the task manager, material
 * data handler and filter go to BaseMenu, which supplies the refresh, close and typed value slots
 * used here.
 */
@InjectableComponent
class AntiXrayConfigGui(
    private val guiFactory: GuiFactory, tasks: IAntiXrayTaskManager, materialDataHandler: MaterialDataHandler, filter: MaterialFilter
) : BaseMenu(tasks, materialDataHandler, filter) {
    /**
     * gui is the menu that the back button reopens, so the caller passes the screen this menu was
     * opened from. context.config is read once, so every slot edits that single config instance,
     * even if the context is later given another one.
     */
    fun openConfigGui(player: Player, context: ConfigContext<AntiXrayConfig>, gui: Gui) {
        val config = context.config
        // The title is the fixed prefix plus context.title, so a title of "world" gives "Ores
        // Config world".
        val inventoryGui = this.guiFactory.create(Component.text("Ores Config " + context.title))
        // Slot coordinates in these panes are given as column and then row, so (8, 0) is the
        // top-right cell of a nine-column inventory.
        val pane = Pane.normal(PaneMapping.outline(5))
        inventoryGui.addPane(pane.also { it: NormalPane ->
            it.setSlot(
                0, 0, GuiSlot.of(
                    ItemBuilder.of(XMaterial.OAK_DOOR)
                        .name("&eBack")
                        .lore(*arrayOf("&7Click here to go back to the main menu.")),
                    ({ player: Player ->
                        gui.open(player)
                    })
                )
            )
            it.setSlot(7, 0, createRefreshButton())
            it.setSlot(8, 0, closeSlot())
            // This must run after the three buttons are placed, because it only fills slots that
            // are still empty. The glass panes have a blank name and no click action.
            it.fillEmptySlots(
                GuiSlot.of(
                    ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE)
                        .name(" ")
                )
            )
        })
        // The grid starts at column 1, row 1 and is 7 wide and 3 tall, which gives 21 cells inside
        // the border. addConfigSlots uses columns 0 to 6 and rows 0 to 2 within it. The slots are
        // built in a draw callback instead of once, so each redraw makes fresh items from the
        // config's current values.
        inventoryGui.addPane(
            Pane.normal(1, 1, 7, 3).also { configPane ->
                inventoryGui.onDrawCallback { player ->
                    addConfigSlots(configPane, inventoryGui, config, player)
                }
            }
        )
        // Opening comes last so that both panes and the draw callback are already registered when
        // the first draw runs.
        inventoryGui.open(player)
    }

    /**
     * Groups the settings by row: height bounds on row 0, on/off toggles on row 1, and timing and
     * limit values on row 2. The helper is chosen by the field's type: intSlot, booleanSlot,
     * longSlot or doubleSlot. The property reference lets that helper read the field and, through
     * it, change the field.
     */
    private fun addConfigSlots(
        pane: NormalPane,
        inventoryGui: Gui,
        config: AntiXrayConfig,
        player: Player
    ) {
        pane.setSlot(
            0, 0, intSlot(
                inventoryGui,
                config,
                config::maxBlockHeight,
                ItemBuilder.of(XMaterial.GRASS_BLOCK)
                    .name("&eMax Block Height")
                    .lore(*arrayOf("&7The maximum block height to obfuscate", "&7hiding ores from players."))
            )
        )
        pane.setSlot(
            1, 0, intSlot(
                inventoryGui,
                config,
                config::minBlockHeight,
                ItemBuilder.of(XMaterial.DIRT)
                    .name("&eMin Block Height")
                    .lore(*arrayOf("&7The minimum block height to obfuscate", "&7hiding ores from players."))
            )
        )
        pane.setSlot(
            0, 1, booleanSlot(
                inventoryGui,
                config,
                config::tracePlacedBlock,
                ItemBuilder.of(XMaterial.ENDERMAN_SPAWN_EGG)
                    .name("&eTrace Placed Blocks")
                    .lore(*arrayOf("&7Should the plugin trace a block", "&7whenever a player places it?"))
            )
        )
        pane.setSlot(
            1, 1, booleanSlot(
                inventoryGui,
                config,
                config::revealStopRaytracing,
                ItemBuilder.of(XMaterial.DIAMOND_PICKAXE)
                    .name("&eReveal Stop Raytracing")
                    .lore(
                        *arrayOf(
                            "&7Whenever a block was revealed to a player", "&7should the plugin stop raytracing it?",
                            "&7(aka. stop hiding it back from the player)"
                        )
                    )
            )
        )
        pane.setSlot(
            2, 1, booleanSlot(
                inventoryGui,
                config,
                config::aggressiveCheckBlock,
                ItemBuilder.of(XMaterial.DIAMOND)
                    .name("&eAggressive Check Block")
                    .lore(*arrayOf("&7Should the plugin attempt to", "&7update a block aggressively?"))
            )
        )
        pane.setSlot(
            3, 1, booleanSlot(
                inventoryGui,
                config,
                config::blockGrouping,
                ItemBuilder.of(XMaterial.IRON_BLOCK)
                    .name("&eBlock Grouping")
                    .lore(
                        *arrayOf(
                            "&7Should the plugin group the blocks",
                            "&7together to reduce the amount of",
                            "&7raytracing?"
                        )
                    )
            )
        )
        // raytraceDelay is the only field using longSlot, so its property must be a Long.
        pane.setSlot(
            0, 2, longSlot(
                inventoryGui,
                config,
                config::raytraceDelay,
                ItemBuilder.of(XMaterial.CLOCK)
                    .name("&eRaytrace Initial Delay")
                    .lore(
                        *arrayOf(
                            "&7The delay to start raytracing",
                            "&7after the player joins the server",
                            "&7or world change."
                        )
                    )
            )
        )
        // The lore gives the rate in ticks of 50 ms each, so a value of 20 means one raytrace pass
        // per second for each player.
        pane.setSlot(
            1, 2, intSlot(
                inventoryGui,
                config,
                config::raytraceRate,
                ItemBuilder.of(XMaterial.ENDER_PEARL)
                    .name("&eRaytrace Rate")
                    .lore(*arrayOf("&7The raytrace ticking rate for each player.", "&7(in ticks, 1 ticks = 50ms)"))
            )
        )
        pane.setSlot(
            2, 2, intSlot(
                inventoryGui,
                config,
                config::maxChunkLoadPerTick,
                ItemBuilder.of(XMaterial.OAK_BOAT)
                    .name("&eMax Chunk Load Per Tick")
                    .lore(*arrayOf("&7The maximum chunk load per tick."))
            )
        )
        pane.setSlot(
            3, 2, intSlot(
                inventoryGui,
                config,
                config::obfuscateThreads,
                ItemBuilder.of(XMaterial.REDSTONE_LAMP)
                    .name("&eObfuscate Threads")
                    .lore(*arrayOf("&7The amount of threads to be used", "&7to execute the obfuscation."))
            )
        )
        pane.setSlot(
            4, 2, intSlot(
                inventoryGui,
                config,
                config::updateRadius,
                ItemBuilder.of(XMaterial.REDSTONE_TORCH)
                    .name("&eUpdate Radius")
                    .lore(*arrayOf("&7The block update radius when", "&7world interaction happens."))
            )
        )
        pane.setSlot(
            5, 2, intSlot(
                inventoryGui,
                config,
                config::maxBlockUpdatesPerTick,
                ItemBuilder.of(XMaterial.REDSTONE_LAMP)
                    .name("&eMax Block Updates Per Tick")
                    .lore(*arrayOf("&7The maximum block updates per tick."))
            )
        )
        // maxRaytraceDistance is the only field using doubleSlot. It fills the last cell of the
        // grid, column 6 of row 2.
        pane.setSlot(
            6, 2, doubleSlot(
                inventoryGui,
                config,
                config::maxRaytraceDistance,
                ItemBuilder.of(XMaterial.COMPASS)
                    .name("&eMax Raytrace Distance")
                    .lore(*arrayOf("&7The maximum raytrace distance."))
            )
        )
    }
}
