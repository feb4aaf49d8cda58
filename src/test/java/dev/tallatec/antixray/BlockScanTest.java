package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.cache.BlockCache;
import dev.tallatec.antixray.cache.CacheSettings;
import io.fairyproject.mc.MCWorld;
import io.fairyproject.mc.util.BlockPosition;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

/** BlockCache's scan: the neighbours recorded per radius, the per-call limit, one record per neighbour per pass. */
class BlockScanTest {

    /**
     * Away from the origin and with a negative z, so the expected shapes are not only checked at
     * zero.
     */
    private static final BlockPosition CENTRE = new BlockPosition(10, 64, -20);

    /** Changed position -> neighbours recorded around it, in the order process() handed them over. */
    private final Map<BlockPosition, List<BlockPosition>> scans = new LinkedHashMap<>();

    private BlockCache cache(int radius, int limit) {
        // Every call on this World returns the string "scan". A method with another return type
        // would throw, so these tests hold only while scanning reads no world data.
        World world = (World) Proxy.newProxyInstance(World.class.getClassLoader(), new Class<?>[] {World.class},
                (proxy, method, args) -> "scan");
        return new BlockCache(new CacheSettings(radius, limit, (position, recorded) -> {
            // A copy is kept, so the recorded list is frozen as it was when the callback ran.
            scans.put(position, new ArrayList<>(recorded));
            // The callback is a Kotlin function, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }), MCWorld.from(world));
    }

    /** Every position around CENTRE (not CENTRE itself) whose offsets pass the test, as the expected shape. */
    private static Set<BlockPosition> around(int reach, int maxManhattan) {
        Set<BlockPosition> expected = new HashSet<>();
        for (int x = -reach; x <= reach; x++)
            for (int y = -reach; y <= reach; y++)
                for (int z = -reach; z <= reach; z++) {
                    int distance = Math.abs(x) + Math.abs(y) + Math.abs(z);
                    // distance > 0 drops the centre. reach bounds the cube, and maxManhattan trims
                    // it to the shape.
                    if (distance > 0 && distance <= maxManhattan)
                        expected.add(new BlockPosition(CENTRE.getX() + x, CENTRE.getY() + y, CENTRE.getZ() + z));
                }
        return expected;
    }

    private List<BlockPosition> scan(int radius) {
        scans.clear();
        // A limit of 10 is above the single added position, so one process() call handles it.
        BlockCache cache = cache(radius, 10);
        cache.add(CENTRE);
        cache.process();
        // Only one position was added, so CENTRE must be the only key.
        assertEquals(Set.of(CENTRE), scans.keySet(), "radius " + radius);
        return scans.get(CENTRE);
    }

    @Test
    void radiusShapes() {
        List<BlockPosition> faces = scan(1);
        // Radius 1 covers the offsets with |x|+|y|+|z| = 1, which is 6.
        assertEquals(6, faces.size());
        assertEquals(around(1, 1), new HashSet<>(faces), "radius 1: the 6 faces");
        List<BlockPosition> diamond = scan(2);
        // Radius 2 gives 6 at distance 1, plus 6 straight two-steps and 12 edge diagonals at
        // distance 2: 24 in all.
        assertEquals(24, diamond.size(), "radius 2: 24 records, none twice: " + diamond);
        assertEquals(around(2, 2), new HashSet<>(diamond), "radius 2: Manhattan distance <= 2");
        List<BlockPosition> cube = scan(3);
        // Radius 3 is the whole cube: 7*7*7 = 343, less the centre, is 342. maxManhattan 9 = 3+3+3
        // lets every corner through.
        assertEquals(342, cube.size());
        assertEquals(around(3, 9), new HashSet<>(cube), "radius 3: the full 7x7x7 cube minus the centre");
    }

    @Test
    void atMostLimitPositionsPerCallRestKept() {
        BlockCache cache = cache(1, 2);
        Set<BlockPosition> added = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            // The positions are 10 blocks apart, so their radius-1 neighbourhoods never overlap.
            BlockPosition position = new BlockPosition(i * 10, 64, 0);
            added.add(position);
            cache.add(position);
        }
        // A limit of 2 over 5 positions gives 2, 2, then 1; the fourth call finds nothing left.
        int[] expected = {2, 2, 1, 0};
        Set<BlockPosition> handled = new HashSet<>();
        for (int call = 0; call < expected.length; call++) {
            scans.clear();
            cache.process();
            assertEquals(expected[call], scans.size(), "positions handled by call " + call);
            for (BlockPosition position : scans.keySet())
                assertTrue(handled.add(position), position + " handled twice");
        }
        assertEquals(added, handled, "every changed position handled once over the calls");
    }

    @Test
    void neighbourRecordedOncePerPass() {
        BlockCache cache = cache(1, 10);
        // The two positions are two apart on x, so their face neighbours share only (1, 64, 0).
        BlockPosition west = new BlockPosition(0, 64, 0), east = new BlockPosition(2, 64, 0);
        BlockPosition shared = new BlockPosition(1, 64, 0);
        // A second pass with the same positions shows the once-only rule holds per pass, not for
        // the cache's lifetime.
        for (int pass = 0; pass < 2; pass++) {
            scans.clear();
            cache.add(west);
            cache.add(east);
            cache.process();
            List<BlockPosition> all = new ArrayList<>();
            scans.values().forEach(all::addAll);
            assertEquals(11, all.size(), "pass " + pass + ": 6 + 6 faces less the shared one: " + scans);
            assertEquals(11, new HashSet<>(all).size(), "pass " + pass + ": no neighbour twice");
            // The shared neighbour is recorded under whichever position came first, so only its
            // count is asserted.
            assertEquals(1, all.stream().filter(shared::equals).count(), "pass " + pass + ": shared neighbour");
        }
    }
}
