package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.tallatec.antixray.cache.AntiXrayCommand;
import dev.tallatec.antixray.cache.RollingAverage;
import dev.tallatec.antixray.cache.TpsTracker;
import io.fairyproject.container.Containers;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The tick-time and TPS arithmetic behind `/antixray tps`. */
class TickTimeTest extends HostTest {

    /** avg over every slot (zeros included), min skips zero slots, max; >=50 ms red, >=40 yellow, else green. */
    @Test
    void tickTimesAverageAllSlotsSkipZeroForMinimumAndColourByBudget() throws Exception {
        start();
        AntiXrayCommand command = Containers.get(AntiXrayCommand.class);
        // tickTimes is private, so it is reached by reflection.
        Method tickTimes = AntiXrayCommand.class.getDeclaredMethod("tickTimes", long[].class);
        tickTimes.setAccessible(true);
        // {0, 45, 60, 15} ms: the average 120 / 4 = 30 counts the zero, the minimum 15 skips it,
        // and the maximum 60 is red.
        assertEquals(List.of("§a 30.0", "§a 15.0", "§c 60.0"),
                tickTimes.invoke(command, (Object) new long[]{0, 45_000_000, 60_000_000, 15_000_000}));
        // {40, 50}: the average 45 and the minimum 40 are yellow, since 40 is the yellow bound;
        // the maximum 50 is red.
        assertEquals(List.of("§e 45.0", "§e 40.0", "§c 50.0"),
                tickTimes.invoke(command, (Object) new long[]{40_000_000, 50_000_000}));
    }

    /** RollingAverage: the index wraps so the oldest slot is overwritten; average counts every slot, in ms. */
    @Test
    void rollingAverageWrapsAndAveragesEverySlotInMilliseconds() throws Exception {
        RollingAverage times = new RollingAverage(3);
        Method set = RollingAverage.class.getDeclaredMethod("set", int.class, long.class);
        set.setAccessible(true);
        set.invoke(times, 0, 9_000_000L);
        set.invoke(times, 1, 3_000_000L);
        // Index 3 on 3 slots wraps to slot 0 and overwrites the 9 ms.
        set.invoke(times, 3, 6_000_000L);
        assertArrayEquals(new long[]{6_000_000L, 3_000_000L, 0L}, times.getValues());
        // (6 + 3 + 0) / 3 = 3.0 ms: the empty slot still counts.
        assertEquals(3.0, times.average(), 1e-9);
    }

    /** TpsTracker: starts at 20 TPS per one-second slot; the mean is weighted by each slot's time and evicts the oldest. */
    @Test
    void tpsTrackerWeighsSlotsByTimeAndEvictsTheOldest() {
        TpsTracker tps = new TpsTracker(2);
        assertEquals(20.0, tps.getTps(), 1e-9);
        tps.add(BigDecimal.TEN, 1_000_000_000L);
        // (20·1 + 10·1) / 2 = 15: the new slot evicts one of the starting 20s.
        assertEquals(15.0, tps.getTps(), 1e-9);
        tps.add(BigDecimal.valueOf(20), 3_000_000_000L);
        // The other 20 goes: (10·1 + 20·3) / 4 = 17.5.
        assertEquals(17.5, tps.getTps(), 1e-9);
        tps.add(BigDecimal.valueOf(5), 1_000_000_000L);
        // The 10 goes: (20·3 + 5·1) / 4 = 16.25.
        assertEquals(16.25, tps.getTps(), 1e-9);
    }
}
