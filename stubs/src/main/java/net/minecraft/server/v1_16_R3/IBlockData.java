// Stand-in for NMS IBlockData (host: Paper 1.16.5): one block state, a block and its property values.
package net.minecraft.server.v1_16_R3;

import java.util.Collections;
import java.util.Map;

public final class IBlockData {
    private final Block block;
    private final Map<String, String> properties;
    private final String text;

    IBlockData(Block block, Map<String, String> properties) {
        this.block = block;
        this.properties = Collections.unmodifiableMap(properties);
        this.text = block.getName() + (properties.isEmpty() ? ""
                : properties.toString().replace('{', '[').replace('}', ']').replace(" ", ""));
    }

    public Block getBlock() {
        return block;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isAir() {
        return block.getMaterial().name().endsWith("AIR");
    }

    @Override
    public String toString() {
        // The real toString gives Block{minecraft:x}[...]; here the name is bare.
        return text;
    }
}
