// Stand-in for Fairy's NormalPane: a pane whose slots are set cell by cell.
package io.fairyproject.bukkit.gui.pane;

import io.fairyproject.bukkit.gui.pane.mapping.PaneMapping;
import io.fairyproject.bukkit.gui.slot.GuiSlot;

import java.util.LinkedHashMap;
import java.util.Map;

public class NormalPane extends Pane {

    /** Slots by inventory index. */
    private final Map<Integer, GuiSlot> slots = new LinkedHashMap<>();

    NormalPane(PaneMapping mapping) {
        super(mapping);
    }

    public void setSlot(int x, int y, GuiSlot slot) {
        int index = mapping.indexOf(x, y);
        if (index < 0) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") is outside the pane");
        }
        slots.put(index, slot);
    }

    /** Puts the slot into every cell that has none yet. */
    public void fillEmptySlots(GuiSlot slot) {
        for (int index : mapping.getIndices()) {
            slots.putIfAbsent(index, slot);
        }
    }

    @Override
    public void render(GuiSlot[] target) {
        for (Map.Entry<Integer, GuiSlot> entry : slots.entrySet()) {
            if (entry.getKey() < target.length) {
                target[entry.getKey()] = entry.getValue();
            }
        }
    }
}
