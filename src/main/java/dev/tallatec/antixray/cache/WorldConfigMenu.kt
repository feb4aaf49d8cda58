/*
 * Builds an inventory menu for picking which world config of a service to edit, and reports the
 * pick through the caller's callback. Its top rows hold a back button, which passes null, and one
 * item per ordered config, with icon, name and lore chosen by the config's context type. Below
 * them a glass frame with page arrows surrounds a paginated list of the server's loaded worlds.
 * That list is rebuilt on every draw. Clicking a world passes a custom config that the service
 * gets or creates for that world.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.config.AbstractConfigService
import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.api.config.ConfigContextType
import dev.tallatec.antixray.api.config.WorldFilteredConfig
import io.fairyproject.bukkit.gui.GuiFactory
import io.fairyproject.bukkit.gui.pane.PaginatedPane
import io.fairyproject.bukkit.gui.pane.Pane
import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping
import io.fairyproject.bukkit.gui.slot.GuiSlot
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.kyori.adventure.text.Component
import io.fairyproject.libs.xseries.XMaterial
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import java.util.Locale

@InjectableComponent
class WorldConfigMenu(private val factory: GuiFactory) {

    fun <T : WorldFilteredConfig> openMenu(
        player: Player,
        service: AbstractConfigService<T>,
        function: (ConfigContext<T>?) -> Unit
    ) {
        val gui = this.factory.create(Component.text("Select World Config"))
        val pane = Pane.normal(2)
        // The back slot at column 0 calls the callback with null, which callers take as a return
        // to the main menu.
        pane.setSlot(0, 0, GuiSlot.of(ItemBuilder.of(XMaterial.OAK_DOOR).name("&eBack").lore(
            "&7Click here to go back to the main menu."
        )) { player -> this.backToMain(function, player) })

        // Config i goes to column i + 1, so the first config sits right of the back button.
        for ((i, config) in service.orderedConfigs.withIndex()) {
            val configContextType = service.getConfigContextType(config)

            val item = ItemBuilder.of(when (configContextType) {
                ConfigContextType.OVERWORLD -> XMaterial.GRASS_BLOCK
                ConfigContextType.NETHER -> XMaterial.NETHERRACK
                ConfigContextType.END -> XMaterial.END_STONE
                ConfigContextType.DEFAULT -> XMaterial.GRASS_BLOCK
                ConfigContextType.CUSTOM -> XMaterial.STONE
            }).name(when (configContextType) {
                ConfigContextType.OVERWORLD -> "&aOverworld"
                ConfigContextType.NETHER -> "&cNether"
                ConfigContextType.END -> "&dEnd"
                ConfigContextType.DEFAULT -> "&bDefault"
                ConfigContextType.CUSTOM -> "&eCustom"
            }).lore(when (configContextType) {
                ConfigContextType.OVERWORLD -> listOf("&7Click to edit the default overworld config." )
                ConfigContextType.NETHER -> listOf("&7Click to edit the default nether config." )
                ConfigContextType.END -> listOf("&7Click to edit the default end config." )
                ConfigContextType.DEFAULT -> listOf("&7Click to edit the default config." )
                // A filter that names a single world shows that world's name. Any other filter
                // lists each of its conditions instead.
                ConfigContextType.CUSTOM -> if (config.isSingleNameFilter()) {
                    listOf("&7Click to edit the config of the world \"${config.worldFilters[0]}\".")
                } else {
                    listOf("&7Conditions:") + config.worldFilters.map { "&7- &f$it" } + listOf(" ", "&7Click to edit the custom config.")
                }
            })
            pane.setSlot(i + 1, 1, GuiSlot.of(item) { player -> this.openConfig(function, configContextType, config, player) })
        }

        // Filling runs after the config slots are placed, so it pads only the slots still empty.
        pane.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ")))
        gui.addPane(pane)

        // The outline spans 9 columns from row 2, rows 2 to 5. The paginated area, 7 by 2 from
        // column 1 and row 3, sits inside the frame's border.
        val subpane = Pane.normal(PaneMapping.outline(0, 2, 9, 4))
        subpane.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ")))
        gui.addPane(subpane)

        val paginated = Pane.paginated(1, 3, 7, 2)
        // The page arrows take the frame's bottom corners.
        subpane.setSlot(0, 5, GuiSlot.previousPage(paginated))
        subpane.setSlot(8, 5, GuiSlot.nextPage(paginated))
        // Rebuilding the world list on each draw keeps it matched to the worlds loaded at that
        // moment.
        gui.onDrawCallback {
            this.populateWorlds(paginated, function, service, it)
        }
        gui.addPane(paginated)
        gui.open(player)
    }

    private fun <T : WorldFilteredConfig> backToMain(
        function: (ConfigContext<T>?) -> Unit,
        player: Player,
    ) {
        // The player argument is not used here. Only the null signal matters.
        function(null)
    }

    private fun <T : WorldFilteredConfig> openConfig(
        function: (ConfigContext<T>?) -> Unit,
        type: ConfigContextType,
        config: T,
        player: Player,
    ) {
        // A single-world custom config is named after its world. Every other context uses the
        // lowercased type name, so NETHER gives "nether". Locale.ROOT keeps that casing the same
        // on any server locale.
        function(ConfigContext(
            type,
            if (type == ConfigContextType.CUSTOM && config.isSingleNameFilter()) config.worldFilters[0] else type.name.lowercase(Locale.ROOT),
            config,
        ))
    }

    private fun <T : WorldFilteredConfig> editWorld(
        function: (ConfigContext<T>?) -> Unit,
        world: World,
        service: AbstractConfigService<T>,
        player: Player,
    ) {
        // A world's custom config comes from the service, which may create it, so picking any
        // listed world gives an editable config.
        function(ConfigContext(
            ConfigContextType.CUSTOM,
            world.name,
            service.getOrCreateCustomConfig(world),
        ))
    }

    private fun <T : WorldFilteredConfig> populateWorlds(
        pane: PaginatedPane,
        function: (ConfigContext<T>?) -> Unit,
        service: AbstractConfigService<T>,
        player: Player
    ) {
        // Clearing first stops repeated draws from adding each world again.
        pane.clear()
        for (world in Bukkit.getWorlds()) {
            val item = ItemBuilder.of(XMaterial.PAPER).name("&a${world.name}").lore(
                "&7Click to edit the config of this world."
            )
            pane.addSlot(GuiSlot.of(item) { this.editWorld(function, world, service, it) })
        }
    }

}
