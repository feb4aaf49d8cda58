// Stand-in for Fairy's PaginatedPane: a list of slots shown a page (the pane's area, row by row) at a time.
package io.fairyproject.bukkit.gui.pane;

import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping;
import io.fairyproject.bukkit.gui.slot.GuiSlot;

import java.util.ArrayList;
import java.util.List;

public class PaginatedPane extends Pane {

    private final List<GuiSlot> slots = new ArrayList<>();
    private int page;

    PaginatedPane(PaneMapping mapping) {
        super(mapping);
    }

    public void clear() {
        slots.clear();
    }

    public void addSlot(GuiSlot slot) {
        slots.add(slot);
    }

    /** The page shown, from 0. */
    public int getPage() {
        return Math.min(page, getMaxPage() - 1);
    }

    /** The number of pages (at least 1). */
    public int getMaxPage() {
        int size = mapping.getIndices().size();
        return Math.max(1, (slots.size() + size - 1) / size);
    }

    /** Turns to the next page if there is one (plumbing for the page slots). */
    public void nextPage() {
        page = Math.min(getPage() + 1, getMaxPage() - 1);
    }

    public void previousPage() {
        page = Math.max(getPage() - 1, 0);
    }

    @Override
    public void render(GuiSlot[] target) {
        List<Integer> indices = mapping.getIndices();
        int first = getPage() * indices.size();
        for (int i = 0; i < indices.size() && first + i < slots.size(); i++) {
            if (indices.get(i) < target.length) {
                target[indices.get(i)] = slots.get(first + i);
            }
        }
    }
}
