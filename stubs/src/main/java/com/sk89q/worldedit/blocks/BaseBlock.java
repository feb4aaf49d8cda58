// Stand-in for WorldEdit 6's BaseBlock: a legacy block id and data value (id 0 is air).
package com.sk89q.worldedit.blocks;

public class BaseBlock {
    private final int id;
    private final int data;

    public BaseBlock(int id) {
        this(id, 0);
    }

    public BaseBlock(int id, int data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getData() {
        return data;
    }

    public boolean isAir() {
        return id == 0;
    }
}
