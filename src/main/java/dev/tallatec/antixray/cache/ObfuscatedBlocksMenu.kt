package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.config.ConfigContext
import dev.tallatec.antixray.api.scheduler.IAntiXrayTaskManager
import dev.tallatec.antixray.config.AntiXrayConfig
import io.fairyproject.bukkit.gui.Gui
import io.fairyproject.bukkit.gui.GuiFactory
import io.fairyproject.bukkit.gui.pane.NormalPane
import io.fairyproject.bukkit.gui.pane.PaginatedPane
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

@InjectableComponent
class ObfuscatedBlocksMenu(
    private val factory: GuiFactory,
    private val keys: BlockMaterialSerializer,
    tasks: IAntiXrayTaskManager,
    materialDataHandler: MaterialDataHandler,
    filter: MaterialFilter
) : BaseMenu(tasks, materialDataHandler, filter) {

    fun openMenu(player: Player, context: ConfigContext<AntiXrayConfig>, frontend: Gui) {
        val config = context.config
        val gui = factory.create(Component.text("Obfuscated Blocks ${context.title}"))

        //blocks
        val blockPane = Pane.paginated(1,1,7,3)
        // Rebuilds the block list on each draw; the lambda's argument is the viewing player.
        gui.onDrawCallback { blockPane.fillBlockSlots(config, this, gui, it) }
        gui.addPane(blockPane)

        //back button and other stuff
        val controlPane = Pane.normal(PaneMapping.outline(5))
        // The sign's page text depends on blockPane.page and maxPage, so the controls are rebuilt
        // on every draw rather than set once.
        gui.onDrawCallback { controlPane.setupControls(this, blockPane, player, gui, config, frontend, it) }
        gui.addPane(controlPane)

        gui.open(player)
    }

    /**
     * The selector is bound to position (4, 4) of the control pane, the same spot where
     * setupControls places the returned slot.
     */
    private fun addBlockSlot(player: Player, gui: Gui, pane: Pane, config: AntiXrayConfig): GuiSlot {
        return GuiSlot
            .itemSelector(pane, 4, 4)
            .emptyItem(
                ItemBuilder
                    .of(XMaterial.LIME_DYE)
                    .name("&aAdd Block")
                    .lore(
                        "&7Add a block into the block to hide list.",
                        " ",
                        "&aDrag + Drop a block to this slot."
                    )
                    .build()
            )
            .canPlacePredicate { addBlock(this, config, player, gui, it) }
            .build()
    }

    private fun blockSlot(gui: Gui, config: AntiXrayConfig, block: XrayBlock): GuiSlot {
        return GuiSlot.of(
            ItemBuilder.of(block.displayItem)
                .lore("&cShift + Click to remove this block from the list.")
                .build()
        ) { player, clickType ->
            removeBlock(block, config, gui, player, clickType)
        }
    }

    private fun PaginatedPane.fillBlockSlots(
        config: AntiXrayConfig,
        menu: ObfuscatedBlocksMenu,
        gui: Gui,
        player: Player
    ) {
        // Clearing first keeps removed blocks from lingering and stops entries from doubling up
        // across redraws.
        clear()
        for (block in config.obfuscatedBlockMaterials) {
            this.addSlot(menu.blockSlot(gui, config, block))
        }
    }

    private fun NormalPane.setupControls(
        menu: ObfuscatedBlocksMenu,
        blockPane: PaginatedPane,
        player: Player,
        gui: Gui,
        config: AntiXrayConfig,
        frontend: Gui,
        viewer: Player,
    ) {
        this.setSlot(
            0,
            0,
            GuiSlot.of(
                ItemBuilder.of(XMaterial.OAK_DOOR)
                    .name("&eBack")
                    .lore("&7Click here to go back to the main menu.")
            ) { openGui(frontend, it) })
        this.setSlot(7, 0, menu.createRefreshButton())
        this.setSlot(8, 0, menu.closeSlot())

        // The stack size mirrors the one-based page, so page index 0 shows one item and the text
        // "1/maxPage".
        this.setSlot(
            4, 0,
            GuiSlot.of(ItemBuilder.of(XMaterial.OAK_SIGN)
                .name("&eOres to hide")
                .lore(
                    "&7Below are the ores that will be hidden from players.",
                    " ",
                    "&7Page: &e${blockPane.page + 1}/${blockPane.maxPage}"
                )
                .amount(blockPane.page + 1)
            )
        )

        //navigation bar
        this.setSlot(0, 4, GuiSlot.previousPage(blockPane))
        this.setSlot(4, 4, menu.addBlockSlot(player, gui, this, config))
        this.setSlot(8, 4, GuiSlot.nextPage(blockPane))

        //fill empty slots
        this.fillEmptySlots(GuiSlot.of(ItemBuilder.of(XMaterial.CYAN_STAINED_GLASS_PANE).name(" ")))
    }

    /**
     * Every path returns false, including a successful add, so the predicate never reports the
     * dropped item as placeable. The result appears only through the saved list and the gui.update
     * call.
     */
    private fun addBlock(menu: ObfuscatedBlocksMenu, config: AntiXrayConfig, player: Player, gui: Gui, item: ItemStack): Boolean {
        // A null from blockOf means the item cannot be used; the return inside run exits addBlock
        // itself, not just the lambda.
        val block = menu.blockOf(item)
            ?: player.run {
                sendMessage(CC.translate("&cThis item is not a valid to be block to hide."))
                XSound.ENTITY_ENDERMAN_HURT.play(this)
                return false
            }
        val blockKey = menu.keys.serialize(block)

        //check if the block is already in the list
        if (config.obfuscateBlocks.contains(blockKey)) {
            player.sendMessage(CC.translate("&cThis block is already in the obfuscated block list."))
            XSound.ENTITY_ENDERMAN_HURT.play(player)
            return false
        }

        //add the block to the list
        config.obfuscateBlocks = config.obfuscateBlocks + blockKey
        config.resetMaterial()
        config.save()
        gui.update(player)
        XSound.ENTITY_PLAYER_LEVELUP.play(player)
        return false
    }

    private fun removeBlock(block: XrayBlock, config: AntiXrayConfig, gui: Gui, player: Player, clickType: ClickType) {
        // Plain clicks on a block slot do nothing; only shift-clicks remove the block.
        if (!clickType.isShiftClick)
            return

        //remove the block from the list
        val key = keys.serialize(block)
        // filter drops every entry equal to the key, so repeated keys all go. If the key is
        // absent, the list is unchanged but still reset and saved.
        config.obfuscateBlocks = config.obfuscateBlocks.filter { it != key }
        config.resetMaterial()
        config.save()
        XSound.BLOCK_PISTON_EXTEND.play(player)
        gui.update(player)
    }

    companion object {
        /**
         * Used by the back button to reopen the frontend Gui for the clicking player.
         */
        private fun openGui(gui: Gui, player: Player) = gui.open(player)
    }
}
