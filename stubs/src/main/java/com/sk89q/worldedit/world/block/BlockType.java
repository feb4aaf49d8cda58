// Stand-in for WorldEdit 7's BlockType: a block type named by its id, e.g. "minecraft:stone" (getId() and FAWE's id() forms).
package com.sk89q.worldedit.world.block;

public class BlockType {
    private final String id;

    public BlockType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String id() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockType other && other.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
