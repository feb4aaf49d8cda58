// Stand-in for Fairy's GUI event listener: takes inventory clicks and closes on GUI inventories to their slots.
package io.fairyproject.bukkit.gui;

import io.fairyproject.bukkit.FairyBukkitPlatform;
import io.fairyproject.bukkit.gui.slot.GuiSlot;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.Plugin;

public final class GuiListener implements Listener {

    /** The plug-in the listener is registered for; a new plug-in instance registers it again. */
    private static Plugin registeredFor;

    static synchronized void register() {
        Plugin plugin = FairyBukkitPlatform.PLUGIN;
        if (plugin != registeredFor) {
            Bukkit.getPluginManager().registerEvents(new GuiListener(), plugin);
            registeredFor = plugin;
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof Gui.View) || !(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Gui.View view = (Gui.View) event.getInventory().getHolder();
        int slot = event.getRawSlot();
        if (slot < 0 || slot >= event.getInventory().getSize()) {
            // The player's own inventory: picking items up is fine, shift-moving them into the GUI is not.
            if (event.getClick().isShiftClick()) {
                event.setCancelled(true);
            }
            return;
        }
        event.setCancelled(true);
        GuiSlot guiSlot = view.slotAt(slot);
        if (guiSlot != null) {
            guiSlot.click(view.gui(), (Player) event.getWhoClicked(), event);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof Gui.View && event.getPlayer() instanceof Player) {
            Gui.View view = (Gui.View) event.getInventory().getHolder();
            view.gui().closed((Player) event.getPlayer(), view);
        }
    }
}
