// Stand-in for CraftBukkit's CraftBlockData (host: Paper 1.16.5): Bukkit BlockData over an NMS block state.
package org.bukkit.craftbukkit.v1_16_R3.block.data;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.IBlockData;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers;

public class CraftBlockData implements BlockData {
    private final IBlockData state;
    /** Properties named in the parsed text (null when not parsed); only these count in matches. */
    private final Set<String> parsedStates;

    private CraftBlockData(IBlockData state, Set<String> parsedStates) {
        this.state = state;
        this.parsedStates = parsedStates;
    }

    public static CraftBlockData fromData(IBlockData state) {
        return new CraftBlockData(state, null);
    }

    public static CraftBlockData newData(Material material) {
        Block block = material == null ? null : CraftMagicNumbers.getBlock(material);
        if (block == null) throw new IllegalArgumentException("Not a block: " + material);
        return fromData(block.getBlockData());
    }

    /** Parses "[minecraft:]name[key=value,...]"; IllegalArgumentException when unknown. */
    public static CraftBlockData newData(String text) {
        Set<String> parsed = new HashSet<>();
        IBlockData state = Block.byString(text, parsed);
        if (state == null) throw new IllegalArgumentException("Could not parse data: " + text);
        return new CraftBlockData(state, parsed);
    }

    public IBlockData getState() {
        return state;
    }

    public Material getMaterial() {
        return CraftMagicNumbers.getMaterial(state.getBlock());
    }

    public String getAsString() {
        return state.toString();
    }

    public String getAsString(boolean hideUnspecified) {
        if (!hideUnspecified || parsedStates == null) return getAsString();
        StringBuilder text = new StringBuilder(state.getBlock().getName());
        String separator = "[";
        for (var property : state.getProperties().entrySet()) {
            if (!parsedStates.contains(property.getKey())) continue;
            text.append(separator).append(property.getKey()).append('=').append(property.getValue());
            separator = ",";
        }
        return parsedStates.isEmpty() ? text.toString() : text.append(']').toString();
    }

    /** Same state; or, for parsed data, same block and the same values of the properties it names. */
    public boolean matches(BlockData data) {
        if (!(data instanceof CraftBlockData other) || other.state.getBlock() != state.getBlock()) return false;
        if (other.parsedStates == null) return equals(other);
        for (String key : other.parsedStates) {
            if (!state.getProperties().get(key).equals(other.state.getProperties().get(key))) return false;
        }
        return true;
    }

    public BlockData clone() {
        return new CraftBlockData(state, parsedStates);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlockData other && other.state == state;
    }

    @Override
    public int hashCode() {
        return state.hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}
