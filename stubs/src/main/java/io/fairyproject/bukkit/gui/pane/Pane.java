// Stand-in for Fairy's Pane: a group of GUI slots laid over part of an inventory.
package io.fairyproject.bukkit.gui.pane;

import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping;
import io.fairyproject.bukkit.gui.slot.GuiSlot;

public abstract class Pane {

    protected final PaneMapping mapping;

    protected Pane(PaneMapping mapping) {
        this.mapping = mapping;
    }

    public static NormalPane normal(PaneMapping mapping) {
        return new NormalPane(mapping);
    }

    public static NormalPane normal(int x, int y, int width, int height) {
        return new NormalPane(PaneMapping.rectangle(x, y, width, height));
    }

    /** Full-width rows from the top. */
    public static NormalPane normal(int rows) {
        return normal(0, 0, 9, rows);
    }

    public static PaginatedPane paginated(int x, int y, int width, int height) {
        return new PaginatedPane(PaneMapping.rectangle(x, y, width, height));
    }

    /** Rows of the inventory this pane reaches. */
    public int getRows() {
        return mapping.getRows();
    }

    /** Puts this pane's slots into the inventory-indexed array (plumbing for Gui). */
    public abstract void render(GuiSlot[] slots);
}
