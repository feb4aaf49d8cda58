package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;
import org.junit.jupiter.api.Test;

class StartStopTest extends HostTest {

    private static boolean executorAlive() {
        // Threads are found by the AntiXray- name prefix; any live one counts.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().startsWith("AntiXray-"));
    }

    @Test
    void startsOnTheHostAndStopsItsThreads() throws Exception {
        start();
        join("Steve");
        server.tick(20);
        assertTrue(server.getConsoleSender().getMessages().stream().map(HostTest::plain).anyMatch(m -> m.equals(
                "RaytraceAntiXray has been enabled with bukkit version git-Paper-794 (MC: 1.16.5) & plugin version 0.8.1b5-SNAPSHOT, without AntiXraySDK support.")),
                server.getConsoleSender().getMessages().toString());
        assertTrue(logged(Level.INFO, "Modern BlockData is supported"));
        assertTrue(executorAlive());
        server.shutdown();
        server = null;
        // Up to 40 polls of 50 ms, 2 seconds in all, for the threads to end.
        for (int i = 0; i < 40 && executorAlive(); i++) Thread.sleep(50);
        assertFalse(executorAlive(), "executor threads still run after stop");
        // No SEVERE record anywhere in the run, start and stop included.
        assertFalse(logs.stream().anyMatch(r -> r.getLevel() == Level.SEVERE),
                () -> "errors: " + logs.stream().filter(r -> r.getLevel() == Level.SEVERE).map(r -> r.getMessage() + " " + r.getThrown()).toList());
    }
}
