// Stand-in for NMS Block (host: Paper 1.16.5): one block per Bukkit block Material with its states; owns the one global block-state registry.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;

public class Block {
    public static final RegistryBlockID<IBlockData> REGISTRY_ID = new RegistryBlockID<>();
    private static final Map<String, Block> BY_NAME = new HashMap<>();
    private static final Map<Material, Block> BY_MATERIAL = new EnumMap<>(Material.class);
    // The few blocks given properties here: property name, then its values, the default first.
    private static final Map<String, String[][]> PROPERTIES = Map.of(
            "redstone_ore", new String[][]{{"lit", "false", "true"}},
            "furnace", new String[][]{{"facing", "north", "east", "south", "west"}, {"lit", "false", "true"}},
            "chest", new String[][]{{"facing", "north", "east", "south", "west"}, {"waterlogged", "false", "true"}},
            "stone_stairs", new String[][]{{"facing", "north", "east", "south", "west"}, {"waterlogged", "false", "true"}});

    static {
        new Block(Material.AIR); // global id 0
        for (Material material : Material.values()) {
            if (material != Material.AIR && material.isBlock()) new Block(material);
        }
    }

    private final Material material;
    private final String name;
    private final BlockStateList<Block, IBlockData> states;

    private Block(Material material) {
        this.material = material;
        this.name = "minecraft:" + material.name().toLowerCase(Locale.ROOT);
        List<Map<String, String>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        // Only these few blocks get properties, and chests and stairs lack the real type, half and
        // shape, so most blocks have one state here.
        for (String[] property : PROPERTIES.getOrDefault(name.substring(10), new String[0][])) {
            List<Map<String, String>> next = new ArrayList<>();
            for (Map<String, String> done : combinations) {
                for (int i = 1; i < property.length; i++) {
                    Map<String, String> map = new LinkedHashMap<>(done);
                    map.put(property[0], property[i]);
                    next.add(map);
                }
            }
            combinations = next;
        }
        List<IBlockData> list = new ArrayList<>();
        for (Map<String, String> properties : combinations) {
            IBlockData data = new IBlockData(this, properties);
            // Ids run in Material order over these reduced states, so past the first few they do
            // not line up with the real game's ids.
            REGISTRY_ID.add(data);
            list.add(data);
        }
        this.states = new BlockStateList<>(list);
        BY_NAME.put(name, this);
        BY_MATERIAL.put(material, this);
    }

    public BlockStateList<Block, IBlockData> getStates() {
        return states;
    }

    public IBlockData getBlockData() {
        return states.a().get(0);
    }

    public Material getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public boolean isTileEntity() {
        return TileEntity.UPDATE_ACTIONS.containsKey(name.substring(10));
    }

    public static Block byMaterial(Material material) {
        return BY_MATERIAL.get(material);
    }

    /** The state written "[minecraft:]name[key=value,...]"; unnamed properties keep their defaults. Null when unknown. */
    public static IBlockData byString(String text, Set<String> namedProperties) {
        String value = text.trim().toLowerCase(Locale.ROOT);
        int open = value.indexOf('[');
        String blockName = open < 0 ? value : value.substring(0, open);
        Block block = BY_NAME.get(blockName.contains(":") ? blockName : "minecraft:" + blockName);
        if (block == null || (open >= 0 && !value.endsWith("]"))) return null;
        Map<String, String> properties = new LinkedHashMap<>(block.getBlockData().getProperties());
        if (open >= 0 && value.length() > open + 2) {
            for (String pair : value.substring(open + 1, value.length() - 1).split(",")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length != 2 || !properties.containsKey(keyValue[0].trim())) return null;
                properties.put(keyValue[0].trim(), keyValue[1].trim());
                if (namedProperties != null) namedProperties.add(keyValue[0].trim());
            }
        }
        for (IBlockData state : block.states.a()) {
            if (state.getProperties().equals(properties)) return state;
        }
        return null;
    }

    // Registry lookups for packetevents' WrappedBlockState (global ids are REGISTRY_ID ids).
    public static int size() {
        return REGISTRY_ID.size();
    }

    /** "minecraft:name[key=value,...]" of a global id, or null. */
    public static String asString(int globalId) {
        IBlockData data = REGISTRY_ID.fromId(globalId);
        return data == null ? null : data.toString();
    }

    /** Global id of a state string, or -1. */
    public static int globalId(String text) {
        IBlockData data = byString(text, null);
        return data == null ? -1 : REGISTRY_ID.getId(data);
    }

    public static boolean isSolid(int globalId) {
        IBlockData data = REGISTRY_ID.fromId(globalId);
        return data != null && data.getBlock().material.isSolid();
    }

    /** True for blocks whose collision box is taller than a block: fences, walls, fence gates. */
    public static boolean exceedsCube(int globalId) {
        IBlockData data = REGISTRY_ID.fromId(globalId);
        return data != null && (data.getBlock().name.endsWith("_fence") || data.getBlock().name.endsWith("_wall")
                || data.getBlock().name.endsWith("_fence_gate"));
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
