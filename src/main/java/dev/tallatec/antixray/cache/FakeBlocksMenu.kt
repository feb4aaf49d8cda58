package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfig
import dev.tallatec.antixray.config.MinableFeature
import io.fairyproject.bukkit.gui.Gui
import io.fairyproject.bukkit.gui.GuiFactory
import io.fairyproject.bukkit.gui.pane.Pane
import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping
import io.fairyproject.bukkit.gui.slot.GuiSlot
import io.fairyproject.bukkit.util.items.ItemBuilder
import io.fairyproject.container.InjectableComponent
import io.fairyproject.libs.kyori.adventure.text.Component
import io.fairyproject.libs.xseries.XMaterial
import io.fairyproject.libs.xseries.XSound
import io.fairyproject.util.CC
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.inventory.ItemStack

/**
 * Ores to fake: the fake ore features of a config, listed like ObfuscatedBlocksMenu; a click
 * opens the editor of one feature, a shift click removes it.
 */
@InjectableComponent
class FakeBlocksMenu(
    private val factory: GuiFactory,
    private val keys: BlockMaterialSerializer,
    tasks: IAntiXrayTaskManager,
    materialDataHandler: MaterialDataHandler,
    filter: MaterialFilter
) : BaseMenu(tasks, materialDataHandler, filter) {

    /**
     * Opens the list for one config. frontend is the GUI that Back returns to.
     */
    fun open(player: Player, context: ConfigContext<AntiXrayConfig>, frontend: Gui) {
        val config = context.config
        val gui = factory.create(Component.text("Fake Blocks ${context.title}"))

        // 7 columns by 3 rows starting at (1, 1), so 21 features fit on a page.
        val featurePane = Pane.paginated(1, 1, 7, 3)
        gui.onDrawCallback {
            // Cleared on every draw, so removed features disappear and kept ones are not added
            // twice.
            featurePane.clear()
            for (feature in config.fakeConfig.ores) {
                // A feature whose material cannot be resolved is shown as stone. The !! relies on
                // stone parsing to an item.
                featurePane.addSlot(GuiSlot.of(ItemBuilder.of(feature.blockMaterial?.displayItem ?: XMaterial.STONE.parseItem()!!).name("&e${feature.block}").lore(
                    "&7Replace: &e${feature.replace}",
                    "&7Veins: &e${feature.veinCount} &7Size: &e${feature.veinSize}",
                    "&7Height: &e${feature.minHeight} &7- &e${feature.maxHeight}",
                    " ",
                    "&aClick to edit this ore.",
                    "&cShift + Click to remove this ore from the list."
                )) { clicker: Player, clickType: ClickType ->
                    if (clickType.isShiftClick) {
                        // A new list is built by equality, so every entry equal to this feature is
                        // removed.
                        config.fakeConfig.ores = config.fakeConfig.ores.filter { it != feature }
                        config.save()
                        XSound.BLOCK_PISTON_EXTEND.play(clicker)
                        // update redraws the GUI, which runs the draw callback above again.
                        gui.update(clicker)
                    } else {
                        openFeature(clicker, context, feature, gui)
                    }
                })
            }
        }
        gui.addPane(featurePane)

        // A 5-row outline, so the controls sit in rows 0 and 4 around the feature pane.
        val controlPane = Pane.normal(PaneMapping.outline(5))
        gui.onDrawCallback {
            controlPane.setSlot(0, 0, GuiSlot.of(ItemBuilder.of(XMaterial.OAK_DOOR).name("&eBack").lore("&7Click here to go back to the main menu.")) { frontend.open(it) })
            controlPane.setSlot(7, 0, createRefreshButton())
            controlPane.setSlot(8, 0, closeSlot())
            // The item amount follows the page number, 1-based.
            controlPane.setSlot(4, 0, GuiSlot.of(ItemBuilder.of(XMaterial.OAK_SIGN).name("&eOres to fake").lore(
                "&7Below are the ores that will be faked to players.",
                " ",
                "&7Page: &e${featurePane.page + 1}/${featurePane.maxPage}"
            ).amount(featurePane.page + 1)))
            controlPane.setSlot(0, 4, GuiSlot.previousPage(featurePane))
            // Drop target for new blocks. addFeature always returns false, so nothing is placed
            // into the slot.
            controlPane.setSlot(4, 4, GuiSlot.itemSelector(controlPane, 4, 4)
                .emptyItem(ItemBuilder.of(XMaterial.LIME_DYE).name("&aAdd Block").lore(
                    "&7Add a block into the ores to fake list.",
                    " ",
                    "&aDrag + Drop a block to this slot."
                ).build())
                .canPlacePredicate { addFeature(config, player, gui, it) }
                .build())
            controlPane.setSlot(8, 4, GuiSlot.nextPage(featurePane))
            controlPane.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.CYAN_STAINED_GLASS_PANE).name(" ")))
        }
        gui.addPane(controlPane)

        gui.open(player)
    }

    private fun openFeature(player: Player, context: ConfigContext<AntiXrayConfig>, feature: MinableFeature, frontend: Gui) {
        val config = context.config
        val gui = factory.create(Component.text("Fake Ore ${feature.block} ${context.title}"))

        // A 3-row outline with the feature's fields in the middle row.
        gui.addPane(Pane.normal(PaneMapping.outline(3)).also { p ->
            p.setSlot(0, 0, GuiSlot.of(ItemBuilder.of(XMaterial.OAK_DOOR).name("&eBack").lore("&7Click here to go back to the ores to fake.")) { frontend.open(it) })
            p.setSlot(7, 0, createRefreshButton())
            p.setSlot(8, 0, closeSlot())
            p.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ")))
        })
        gui.addPane(Pane.normal(1, 1, 7, 1).also { p ->
            gui.onDrawCallback {
                // Rebuilt on each draw, so the lore shows current values. Each edit changes the
                // feature in place and then saves the whole config.
                p.setSlot(0, 0, intSlot(gui, config, feature::veinCount, ItemBuilder.of(XMaterial.REDSTONE).name("&eVein Count").lore("&7The amount of veins per chunk.")))
                p.setSlot(1, 0, intSlot(gui, config, feature::veinSize, ItemBuilder.of(XMaterial.IRON_BLOCK).name("&eVein Size").lore("&7The amount of blocks per vein.")))
                p.setSlot(2, 0, intSlot(gui, config, feature::minHeight, ItemBuilder.of(XMaterial.DIRT).name("&eMin Height").lore("&7The minimum height of the veins.")))
                p.setSlot(3, 0, intSlot(gui, config, feature::maxHeight, ItemBuilder.of(XMaterial.GRASS_BLOCK).name("&eMax Height").lore("&7The maximum height of the veins.")))
            }
        })

        gui.open(player)
    }

    private fun addFeature(config: AntiXrayConfig, player: Player, gui: Gui, item: ItemStack): Boolean {
        // Rejected items get a message and a sound, and nothing is added.
        val block = blockOf(item) ?: return false.also {
            player.sendMessage(CC.translate("&cThis item is not a valid to be block to fake."))
            XSound.ENTITY_ENDERMAN_HURT.play(player)
        }
        // Duplicates are judged by serialized key, so two items that serialize to the same key
        // count as one ore.
        val blockKey = keys.serialize(block)
        if (config.fakeConfig.ores.any { it.block == blockKey }) {
            player.sendMessage(CC.translate("&cThis block is already in the ores to fake list."))
            XSound.ENTITY_ENDERMAN_HURT.play(player)
            return false
        }

        // A new entry replaces stone, takes 1 and 8 for the next two constructor fields, and spans
        // the config's minBlockHeight to maxBlockHeight.
        config.fakeConfig.ores = config.fakeConfig.ores + MinableFeature(blockKey, XMaterial.STONE.name, 1, 8, config.minBlockHeight, config.maxBlockHeight)
        config.save()
        gui.update(player)
        XSound.ENTITY_PLAYER_LEVELUP.play(player)
        // As in ObfuscatedBlocksMenu, the dropped item stays with the player.
        return false
    }
}
