// Stand-in for Fairy's PaneMapping: which cells of a 9-wide inventory a pane covers, and how its (x, y) reach them.
package io.fairyproject.bukkit.gui.pane.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PaneMapping {

    private static final int WIDTH = 9;

    /** Added to a pane coordinate to get the inventory column / row. */
    private final int originX;
    private final int originY;
    /** Covered inventory indices, row by row. */
    private final List<Integer> indices;

    private PaneMapping(int originX, int originY, List<Integer> indices) {
        this.originX = originX;
        this.originY = originY;
        this.indices = Collections.unmodifiableList(indices);
    }

    /** The border cells of a rows x 9 inventory; slots are set by inventory column and row. */
    public static PaneMapping outline(int rows) {
        return outline(0, 0, WIDTH, rows);
    }

    /** The border cells of the given rectangle; slots are set by inventory column and row. */
    public static PaneMapping outline(int x, int y, int width, int height) {
        List<Integer> indices = new ArrayList<>();
        for (int row = y; row < y + height; row++) {
            for (int column = x; column < x + width; column++) {
                if (row == y || row == y + height - 1 || column == x || column == x + width - 1) {
                    indices.add(row * WIDTH + column);
                }
            }
        }
        return new PaneMapping(0, 0, indices);
    }

    /** Every cell of the rectangle; pane cell (0, 0) is inventory column x, row y. */
    public static PaneMapping rectangle(int x, int y, int width, int height) {
        List<Integer> indices = new ArrayList<>();
        for (int row = y; row < y + height; row++) {
            for (int column = x; column < x + width; column++) {
                indices.add(row * WIDTH + column);
            }
        }
        return new PaneMapping(x, y, indices);
    }

    /** Inventory index of pane cell (x, y), or -1 when the pane does not cover it. */
    public int indexOf(int x, int y) {
        int column = originX + x;
        int row = originY + y;
        if (x < 0 || y < 0 || column >= WIDTH) {
            return -1;
        }
        int index = row * WIDTH + column;
        return indices.contains(index) ? index : -1;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    /** Rows of the inventory needed to show every covered cell. */
    public int getRows() {
        int rows = 0;
        for (int index : indices) {
            rows = Math.max(rows, index / WIDTH + 1);
        }
        return rows;
    }
}
