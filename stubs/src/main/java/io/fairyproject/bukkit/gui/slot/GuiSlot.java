// Stand-in for Fairy's GuiSlot: one GUI cell, its item and what a click on it does (buttons, page arrows, item selector).
package io.fairyproject.bukkit.gui.slot;

import com.cryptomorin.xseries.XMaterial;
import io.fairyproject.bukkit.gui.Gui;
import io.fairyproject.bukkit.gui.pane.PaginatedPane;
import io.fairyproject.bukkit.gui.pane.Pane;
import io.fairyproject.bukkit.util.items.ItemBuilder;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class GuiSlot {

    private final ItemStack item;
    private final BiConsumer<Player, ClickType> action;

    protected GuiSlot(ItemStack item, BiConsumer<Player, ClickType> action) {
        this.item = item;
        this.action = action;
    }

    public static GuiSlot of(ItemBuilder item) {
        return new GuiSlot(item.build(), null);
    }

    public static GuiSlot of(ItemBuilder item, Consumer<Player> action) {
        return new GuiSlot(item.build(), (player, click) -> action.accept(player));
    }

    // Generic in the player type so that a Kotlin lambda with one implicit parameter (`it`) resolves to the
    // Consumer form above; lambdas that declare (player, clickType) resolve here.
    @SuppressWarnings("unchecked")
    public static <P extends Player> GuiSlot of(ItemBuilder item, BiConsumer<P, ClickType> action) {
        return new GuiSlot(item.build(), (player, click) -> action.accept((P) player, click));
    }

    public static GuiSlot of(ItemStack item, BiConsumer<Player, ClickType> action) {
        return new GuiSlot(item, action);
    }

    public static GuiSlot previousPage(PaginatedPane pane) {
        return new PageSlot(ItemBuilder.of(XMaterial.ARROW).name("&ePrevious Page").build(), pane, false);
    }

    public static GuiSlot nextPage(PaginatedPane pane) {
        return new PageSlot(ItemBuilder.of(XMaterial.ARROW).name("&eNext Page").build(), pane, true);
    }

    /** A cell that takes an item dropped on it from the cursor, if the predicate lets it. */
    public static ItemSelectorBuilder itemSelector(Pane pane, int x, int y) {
        return new ItemSelectorBuilder();
    }

    /** The item shown in the cell (plumbing for Gui). */
    public ItemStack getItem() {
        return item;
    }

    /** Handles a click on the cell; the event is already cancelled (plumbing for Gui). */
    public void click(Gui gui, Player player, InventoryClickEvent event) {
        if (action != null) {
            action.accept(player, event.getClick());
        }
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR;
    }

    private static final class PageSlot extends GuiSlot {

        private final PaginatedPane pane;
        private final boolean next;

        PageSlot(ItemStack item, PaginatedPane pane, boolean next) {
            super(item, null);
            this.pane = pane;
            this.next = next;
        }

        @Override
        public void click(Gui gui, Player player, InventoryClickEvent event) {
            if (next) {
                pane.nextPage();
            } else {
                pane.previousPage();
            }
            gui.update(player);
        }
    }

    public static final class ItemSelectorBuilder {

        private ItemStack emptyItem;
        private Predicate<ItemStack> canPlace = item -> true;

        private ItemSelectorBuilder() {
        }

        public ItemSelectorBuilder emptyItem(ItemStack emptyItem) {
            this.emptyItem = emptyItem;
            return this;
        }

        /** Decides whether the cell keeps a dropped item; false leaves it on the player's cursor. */
        public ItemSelectorBuilder canPlacePredicate(Predicate<ItemStack> canPlace) {
            this.canPlace = canPlace;
            return this;
        }

        public GuiSlot build() {
            return new ItemSelectorSlot(emptyItem, canPlace);
        }
    }

    private static final class ItemSelectorSlot extends GuiSlot {

        private final Predicate<ItemStack> canPlace;
        private ItemStack held;

        ItemSelectorSlot(ItemStack emptyItem, Predicate<ItemStack> canPlace) {
            super(emptyItem, null);
            this.canPlace = canPlace;
        }

        @Override
        public ItemStack getItem() {
            return held != null ? held : super.getItem();
        }

        @Override
        public void click(Gui gui, Player player, InventoryClickEvent event) {
            ItemStack cursor = event.getCursor();
            if (!isEmpty(cursor)) {
                if (held == null && canPlace.test(cursor.clone())) {
                    held = cursor.clone();
                    event.setCursor(null);
                    event.getInventory().setItem(event.getRawSlot(), held);
                }
            } else if (held != null) {
                // An empty cursor takes the kept item back.
                event.setCursor(held);
                held = null;
                event.getInventory().setItem(event.getRawSlot(), getItem());
            }
        }
    }
}
