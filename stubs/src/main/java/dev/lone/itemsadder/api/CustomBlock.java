// Stand-in for ItemsAdder's CustomBlock: the custom blocks a run registers, found by id or by the placed block's data.
package dev.lone.itemsadder.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class CustomBlock {
    private static final Map<String, CustomBlock> REGISTRY = new ConcurrentHashMap<>();

    private final String namespacedId;
    private final String displayName;
    private final BlockData baseBlockData;
    private final ItemStack itemStack;

    private CustomBlock(String namespacedId, String displayName, BlockData baseBlockData, ItemStack itemStack) {
        this.namespacedId = namespacedId;
        this.displayName = displayName;
        this.baseBlockData = baseBlockData;
        this.itemStack = itemStack;
    }

    /** Adds a custom block, as ItemsAdder does when it loads its configs (id as "namespace:id"). */
    public static CustomBlock register(String namespacedId, String displayName, BlockData baseBlockData, ItemStack itemStack) {
        CustomBlock block = new CustomBlock(namespacedId, displayName, baseBlockData, itemStack);
        REGISTRY.put(namespacedId, block);
        return block;
    }

    public static CustomBlock getInstance(String namespacedId) {
        return REGISTRY.get(namespacedId);
    }

    /** The custom block whose base block data the placed block has, or null. */
    public static CustomBlock byAlreadyPlaced(Block block) {
        String placed = block.getBlockData().getAsString();
        for (CustomBlock customBlock : REGISTRY.values()) {
            if (customBlock.baseBlockData.getAsString().equals(placed)) {
                return customBlock;
            }
        }
        return null;
    }

    public BlockData getBaseBlockData() {
        return baseBlockData;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNamespacedID() {
        return namespacedId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomBlock other && other.namespacedId.equals(namespacedId);
    }

    @Override
    public int hashCode() {
        return namespacedId.hashCode();
    }
}
