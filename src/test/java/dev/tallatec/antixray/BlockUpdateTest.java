package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/**
 * Taking a block away re-checks the blocks around it: the enclosed ore behind the wall (hidden, not traced while
 * enclosed) is shown once the wall goes, in front of the player.
 */
class BlockUpdateTest extends HostTest {

    private void wallGoneShowsOre(Consumer<CraftPlayer> removeWall) throws Exception {
        start();
        CraftPlayer player = join("Steve", WALL);
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        // The ore must start hidden, or the later check would pass even if removing the wall did
        // nothing.
        assertNotEquals(DIAMOND, seen(player, ORE));
        removeWall.accept(player);
        assertTrue(await(() -> seen(player, ORE) == DIAMOND, 10), "ore next to the removed wall not shown");
    }

    @Test
    void broken() throws Exception {
        // Each test removes the wall by a different route, and every route must trigger the
        // re-check.
        wallGoneShowsOre(player -> world.breakBlock(player, WALL[0], WALL[1], WALL[2]));
    }

    @Test
    void burnt() throws Exception {
        wallGoneShowsOre(player -> world.burnBlock(WALL[0], WALL[1], WALL[2]));
    }

    @Test
    void blownUpByABed() throws Exception {
        // An explosion with no source entity.
        wallGoneShowsOre(player -> world.explode(new Location(world, WALL[0], WALL[1], WALL[2]), 0, null));
    }

    @Test
    void blownUpByTnt() throws Exception {
        // The same explosion with the player as its source.
        wallGoneShowsOre(player -> world.explode(new Location(world, WALL[0], WALL[1], WALL[2]), 0, player));
    }

    /** tracePlacedBlock: an ore placed in tunnel 3 stays shown to its placer and is hidden from the player in tunnel 1. */
    @Test
    void placedOreIsHiddenFromWhoCannotSeeIt() throws Exception {
        start();
        // The watcher joins at the default spot and the placer at WALL, so only the placer can see
        // the placed position.
        CraftPlayer watcher = join("Watcher"), placer = join("Placer", WALL);
        int[] placed = {3, 30, 6};
        assertTrue(await(() -> chunk(watcher, 0, 0) != null && chunk(placer, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        world.placeBlock(placer, placed[0], placed[1], placed[2], Material.DIAMOND_ORE);
        assertTrue(await(() -> seen(watcher, placed) == STONE, 10), "placed ore not hidden behind stone: " + seen(watcher, placed));
        // The placer is sent the real block; only the watcher gets stone.
        assertEquals(DIAMOND, seen(placer, placed));
    }
}
