// Stand-in for Fairy's Gui: panes drawn into a Bukkit chest inventory per viewer, redrawn on update, clicks routed to slots.
package io.fairyproject.bukkit.gui;

import io.fairyproject.bukkit.gui.pane.Pane;
import io.fairyproject.bukkit.gui.slot.GuiSlot;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Gui {

    private final String title;
    private final List<Pane> panes = new ArrayList<>();
    private final List<Consumer<Player>> drawCallbacks = new ArrayList<>();
    /** The view each player has open. */
    private final Map<Player, View> views = new HashMap<>();

    Gui(String title) {
        this.title = title;
    }

    public void addPane(Pane pane) {
        panes.add(pane);
    }

    /** Runs on every draw (open and update), before the panes are put into the inventory. */
    public void onDrawCallback(Consumer<Player> callback) {
        drawCallbacks.add(callback);
    }

    public void open(Player player) {
        GuiListener.register();
        int rows = 1;
        for (Pane pane : panes) {
            rows = Math.max(rows, pane.getRows());
        }
        View view = new View(Math.min(rows, 6));
        views.put(player, view);
        draw(player, view);
        player.openInventory(view.inventory);
    }

    /** Redraws the GUI for the player, if the player has it open. */
    public void update(Player player) {
        View view = views.get(player);
        if (view != null) {
            draw(player, view);
        }
    }

    private void draw(Player player, View view) {
        for (Consumer<Player> callback : new ArrayList<>(drawCallbacks)) {
            callback.accept(player);
        }
        GuiSlot[] slots = new GuiSlot[view.inventory.getSize()];
        for (Pane pane : panes) {
            pane.render(slots);
        }
        view.slots = slots;
        for (int i = 0; i < slots.length; i++) {
            view.inventory.setItem(i, slots[i] == null ? null : slots[i].getItem());
        }
    }

    void closed(Player player, View view) {
        views.remove(player, view);
    }

    /** One player's inventory of this GUI; its holder, so events find the GUI. */
    final class View implements InventoryHolder {

        private final Inventory inventory;
        private GuiSlot[] slots = new GuiSlot[0];

        View(int rows) {
            this.inventory = Bukkit.createInventory(this, rows * 9, title);
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }

        Gui gui() {
            return Gui.this;
        }

        GuiSlot slotAt(int index) {
            return index >= 0 && index < slots.length ? slots[index] : null;
        }
    }
}
