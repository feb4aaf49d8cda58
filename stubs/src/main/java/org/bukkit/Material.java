// Stand-in for Bukkit's Material (host: Paper 1.16.5): the blocks and items the plug-in, its menus and XSeries name.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    // air and fluids
    AIR(Kind.AIR), CAVE_AIR(Kind.AIR), VOID_AIR(Kind.AIR), WATER(Kind.PASSABLE), LAVA(Kind.PASSABLE),
    // terrain
    STONE(Kind.CUBE), GRANITE(Kind.CUBE), DIORITE(Kind.CUBE), ANDESITE(Kind.CUBE), COBBLESTONE(Kind.CUBE),
    GRASS_BLOCK(Kind.CUBE), DIRT(Kind.CUBE), BEDROCK(Kind.CUBE), SAND(Kind.CUBE), GRAVEL(Kind.CUBE),
    /**
     * The 1.16.5 Material has no DEEPSLATE or copper and deepslate ores, so getMaterial finds
     * those names here but gives null on that server.
     */
    OBSIDIAN(Kind.CUBE), DEEPSLATE(Kind.CUBE), NETHERRACK(Kind.CUBE), SOUL_SAND(Kind.CUBE), SOUL_SOIL(Kind.CUBE),
    BASALT(Kind.CUBE), BLACKSTONE(Kind.CUBE), MAGMA_BLOCK(Kind.CUBE), GLOWSTONE(Kind.CUBE), END_STONE(Kind.CUBE),
    OAK_LOG(Kind.CUBE), OAK_PLANKS(Kind.CUBE), OAK_LEAVES(Kind.SOLID), GLASS(Kind.SOLID), STONE_STAIRS(Kind.SOLID),
    OAK_FENCE(Kind.SOLID), COBBLESTONE_WALL(Kind.SOLID),
    // ores
    COAL_ORE(Kind.CUBE), IRON_ORE(Kind.CUBE), COPPER_ORE(Kind.CUBE), GOLD_ORE(Kind.CUBE), REDSTONE_ORE(Kind.CUBE),
    LAPIS_ORE(Kind.CUBE), DIAMOND_ORE(Kind.CUBE), EMERALD_ORE(Kind.CUBE), DEEPSLATE_COAL_ORE(Kind.CUBE),
    DEEPSLATE_IRON_ORE(Kind.CUBE), DEEPSLATE_COPPER_ORE(Kind.CUBE), DEEPSLATE_GOLD_ORE(Kind.CUBE),
    DEEPSLATE_REDSTONE_ORE(Kind.CUBE), DEEPSLATE_LAPIS_ORE(Kind.CUBE), DEEPSLATE_DIAMOND_ORE(Kind.CUBE),
    DEEPSLATE_EMERALD_ORE(Kind.CUBE), NETHER_GOLD_ORE(Kind.CUBE), NETHER_QUARTZ_ORE(Kind.CUBE),
    ANCIENT_DEBRIS(Kind.CUBE),
    // storage blocks
    COAL_BLOCK(Kind.CUBE), IRON_BLOCK(Kind.CUBE), GOLD_BLOCK(Kind.CUBE), REDSTONE_BLOCK(Kind.CUBE),
    LAPIS_BLOCK(Kind.CUBE), DIAMOND_BLOCK(Kind.CUBE), EMERALD_BLOCK(Kind.CUBE), NETHER_WART_BLOCK(Kind.CUBE),
    SLIME_BLOCK(Kind.SOLID), HONEY_BLOCK(Kind.SOLID),
    // block entities and other special blocks
    CHEST(Kind.SOLID), TRAPPED_CHEST(Kind.SOLID), ENDER_CHEST(Kind.SOLID), BARREL(Kind.CUBE), FURNACE(Kind.CUBE),
    SMOKER(Kind.CUBE), BLAST_FURNACE(Kind.CUBE), DISPENSER(Kind.CUBE), DROPPER(Kind.CUBE), HOPPER(Kind.SOLID),
    BEACON(Kind.SOLID), BREWING_STAND(Kind.SOLID), COMMAND_BLOCK(Kind.CUBE), STRUCTURE_BLOCK(Kind.CUBE),
    JIGSAW(Kind.CUBE), COMPARATOR(Kind.PASSABLE), REPEATER(Kind.PASSABLE), CONDUIT(Kind.SOLID),
    DAYLIGHT_DETECTOR(Kind.SOLID), ENCHANTING_TABLE(Kind.SOLID), END_PORTAL_FRAME(Kind.SOLID), LECTERN(Kind.SOLID),
    JUKEBOX(Kind.CUBE), NOTE_BLOCK(Kind.CUBE), CRAFTING_TABLE(Kind.CUBE), BELL(Kind.SOLID), BEEHIVE(Kind.CUBE),
    SPAWNER(Kind.SOLID), PISTON(Kind.SOLID), SHULKER_BOX(Kind.SOLID), OAK_SIGN(Kind.PASSABLE), OAK_WALL_SIGN(Kind.PASSABLE),
    WHITE_BANNER(Kind.PASSABLE), PLAYER_HEAD(Kind.SOLID), SKELETON_SKULL(Kind.SOLID), RED_BED(Kind.SOLID),
    BARRIER(Kind.SOLID), REDSTONE_LAMP(Kind.CUBE), REDSTONE_TORCH(Kind.PASSABLE), REDSTONE_WIRE(Kind.PASSABLE),
    TRIPWIRE_HOOK(Kind.PASSABLE), OAK_DOOR(Kind.SOLID), GRAY_STAINED_GLASS_PANE(Kind.SOLID),
    CYAN_STAINED_GLASS_PANE(Kind.SOLID), RED_STAINED_GLASS_PANE(Kind.SOLID),
    // crops and plants (XSeries' XBlock reads these)
    NETHER_WART(Kind.PASSABLE), WHEAT(Kind.PASSABLE), CARROTS(Kind.PASSABLE), POTATOES(Kind.PASSABLE), BEETROOTS(Kind.PASSABLE),
    SUGAR_CANE(Kind.PASSABLE), MELON(Kind.CUBE), CAKE(Kind.SOLID),
    // items
    CARROT(Kind.ITEM), POTATO(Kind.ITEM), BEETROOT(Kind.ITEM), MELON_SLICE(Kind.ITEM), DIAMOND(Kind.ITEM),
    EMERALD(Kind.ITEM), REDSTONE(Kind.ITEM), PAPER(Kind.ITEM), BOOK(Kind.ITEM), CLOCK(Kind.ITEM), COMPASS(Kind.ITEM), ARROW(Kind.ITEM),
    ENDER_PEARL(Kind.ITEM), ENDER_EYE(Kind.ITEM), OAK_BOAT(Kind.ITEM), ARMOR_STAND(Kind.ITEM), LIME_DYE(Kind.ITEM),
    ENDERMAN_SPAWN_EGG(Kind.ITEM), DIAMOND_PICKAXE(Kind.ITEM, 1561);

    /** What a material is: an item only, or a block and how it stops movement and sight. */
    private enum Kind {
        ITEM(false, false, false), AIR(true, false, false), PASSABLE(true, false, false), SOLID(true, true, false),
        CUBE(true, true, true);

        final boolean block, solid, occluding;

        Kind(boolean block, boolean solid, boolean occluding) {
            this.block = block;
            this.solid = solid;
            this.occluding = occluding;
        }
    }

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) BY_NAME.put(material.name(), material);
    }

    private final Kind kind;
    private final short maxDurability;

    Material(Kind kind) {
        this(kind, 0);
    }

    Material(Kind kind, int maxDurability) {
        this.kind = kind;
        this.maxDurability = (short) maxDurability;
    }

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public boolean isBlock() {
        return kind.block;
    }

    public boolean isSolid() {
        return kind.solid;
    }

    /** A block that fills its space and hides what is behind it. */
    public boolean isOccluding() {
        return kind.occluding;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /** Legacy numeric id: none of these materials has one on a 1.13+ server. */
    public int getId() {
        throw new IllegalArgumentException("Cannot get ID of Modern Material");
    }

    /** Legacy MaterialData class: none on a 1.13+ server. */
    public Class<?> getData() {
        throw new IllegalArgumentException("Cannot get data class of Modern Material");
    }
}
