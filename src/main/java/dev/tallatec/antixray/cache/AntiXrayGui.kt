/*
 * Builds and opens the plugin's main chest menu for one player: a gray glass border around a 7x3
 * inner pane that holds the buttons. Each call to open creates a fresh Gui, fills the border,
 * places every button on the inner pane and registers a draw callback before opening, so no GUI
 * state is shared between players or calls. Most buttons make the clicker run an antixray
 * subcommand. The ore button instead passes the clicker, a ConfigContext built from the config
 * service, and this Gui to the injected menu.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.AntiXrayAPI
import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.config.AntiXrayConfigService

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

import org.bukkit.entity.Player

@InjectableComponent
class AntiXrayGui(private val factory: GuiFactory,
                  private val menu: AntiXrayMenu,
                  private val service: AntiXrayConfigService) {

    /**
     * Buttons are placed before the pane is added and the GUI is opened, so the first draw already
     * shows them.
     */
    fun open(player: Player) {
        val gui = factory.create(Component.text("Raytrace Anti-Xray", NamedTextColor.AQUA))
        // The border pane comes from an outline mapping of 5. Its empty slots are filled with
        // glass named " ", which leaves the filler with a blank name.
        val borderPane = Pane.normal(PaneMapping.outline(5))
        borderPane.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ")))
        gui.addPane(borderPane)
        // Pane coordinates below are relative to this pane, which starts at column 1, row 1. A
        // button at (3,1) therefore lands at column 4, row 2 of the inventory.
        val generalPane = Pane.normal(1, 1, 7, 3)

        this.addReloadButton(generalPane)
        // The bypass button depends on the player's current state, so it is rebuilt on every draw
        gui.onDrawCallback {
            this.addBypassButton(player, gui, generalPane)
        }
        this.addAntiXrayButton(gui, generalPane)
        this.addEntityCulling(gui, generalPane)
        this.addTileCulling(gui, generalPane)
        this.addDocsButton(generalPane)

        gui.addPane(generalPane)

        gui.open(player)
    }

    /**
     * This icon is informational only: its slot has no click action, so clicking does nothing.
     */
    private fun addTileCulling(gui: Gui, generalPane: NormalPane) {
        val tileCullingIcon = ItemBuilder.of(XMaterial.RED_STAINED_GLASS_PANE)
                .name("&cTile Culling")
                .lore("&7This feature will hide tiles (chest, furnace, etc.)", "&7that are not visible to the player.",
                        "&7Requires: &eTile Culling Addon", " ",
                        "&cSoon")
        generalPane.setSlot(5, 1, GuiSlot.of(tileCullingIcon))
    }

    /**
     * Like the tile culling icon, this has no click action. It sits at the left of the middle row.
     */
    private fun addEntityCulling(gui: Gui, generalPane: NormalPane) {
        val entityCullingIcon = ItemBuilder.of(XMaterial.RED_STAINED_GLASS_PANE)
                .name("&cEntity Culling")
                .lore("&7This feature will hide entities that are", "&7not visible to the player.",
                        "&7Requires: &eEntity Culling Addon", " ",
                        "&cSoon")
        generalPane.setSlot(1, 1, GuiSlot.of(entityCullingIcon))
    }

    /**
     * The icon reflects whether AntiXrayAPI currently reports the player as bypassed: an ender eye
     * when bypassed, a barrier otherwise. Both branches run the same toggle command, because only
     * the displayed state differs.
     */
    private fun addBypassButton(player: Player, gui: Gui, generalPane: NormalPane) {
        if (AntiXrayAPI.isBypassed(player)) {
            val bypassIcon = ItemBuilder.of(XMaterial.ENDER_EYE)
                    .name("&aBypass")
                    .lore("&7Click here to stop bypassing the Anti-Xray", "&7for &eyourself only&7.", " ", "&aClick to stop bypassing.")
            generalPane.setSlot(4, 0, GuiSlot.of(bypassIcon) {
                it.performCommand("antixray toggle")
                // Refreshing the GUI for the clicker after the toggle redraws it. The draw
                // callback then rebuilds this slot with the icon for the new state.
                gui.update(it)
            })
        } else {
            val bypassIcon = ItemBuilder.of(XMaterial.BARRIER)
                    .name("&cBypass")
                    .lore("&7Click here to bypass the Anti-Xray", "&7for &eyourself only&7.", " ", "&aClick to bypass.")
            generalPane.setSlot(4, 0, GuiSlot.of(bypassIcon) {
                it.performCommand("antixray toggle")
                gui.update(it)
            })
        }
    }

    private fun addReloadButton(generalPane: NormalPane) {
        val reloadIcon = ItemBuilder.of(XMaterial.REDSTONE)
                .name("&cReload Configuration")
                .lore("&7Click here to reload the configuration of", "&7Raytrace Anti-Xray.", " ", "&aClick to reload it.")
        // No update follows this command, so the menu stays open and unchanged after a reload.
        generalPane.setSlot(2, 0, GuiSlot.of(reloadIcon) {
            it.performCommand("antixray reload")
        })
    }

    private fun addDocsButton(generalPane: NormalPane) {
        val docsIcon = ItemBuilder.of(XMaterial.BOOK)
                .name("&eDocumentation")
                .lore("&7Click here to view the documentation of", "&7Raytrace Anti-Xray.", " ", "&aClick to view it.")
        generalPane.setSlot(3, 2, GuiSlot.of(docsIcon) {
            // The inventory is closed before the docs command runs, so the player is out of the
            // menu when the command executes.
            it.closeInventory()
            it.performCommand("antixray docs")
        })
    }

    private fun addAntiXrayButton(gui: Gui, generalPane: NormalPane) {
        val antiXrayIcon = ItemBuilder.of(XMaterial.DIAMOND_ORE)
                .name("&bAntiXray &7(Ores, Fake Blocks)")
                .lore("&7The core of Raytrace Anti-Xray.", "&7This part of configuration mainly focuses on",
                        "&7how the ray-traced ores and fake blocks are handled.",
                        " ", "&aClick to configure it.")
        generalPane.setSlot(3, 1, GuiSlot.of(antiXrayIcon) {
            // The context is built for the clicking player, not the player who opened the menu.
            // This Gui is passed along so the submenu has a reference to it.
            this@AntiXrayGui.menu.openMenu(it, ConfigContext.from(it, this@AntiXrayGui.service), gui)
        })
    }

}
