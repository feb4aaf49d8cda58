// Stand-in for Bukkit's BlockData (host: Paper 1.16.5; the host's CraftBlockData implements it): one block state.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** "minecraft:name[key=value,...]". */
    String getAsString();

    /** With hideUnspecified, only the properties the parsed text named. */
    String getAsString(boolean hideUnspecified);

    /** Same block, and the same values for the properties the given data names. */
    boolean matches(BlockData data);

    BlockData clone();
}
