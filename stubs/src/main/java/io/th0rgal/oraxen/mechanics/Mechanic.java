// Stand-in for Oraxen's Mechanic: the behaviour of one Oraxen item, named by the item's id.
package io.th0rgal.oraxen.mechanics;

public class Mechanic {
    private final String itemId;

    public Mechanic(String itemId) {
        this.itemId = itemId;
    }

    public String getItemID() {
        return itemId;
    }
}
