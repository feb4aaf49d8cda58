package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.destroystokyo.paper.antixray.ChunkPacketBlockController;
import java.util.logging.Level;
import org.junit.jupiter.api.Test;

class NativeAntiXrayWarningTest extends HostTest {

    @Test
    void warnsForWorldsWithPaperAntiXrayOnly() throws Exception {
        boot().loadPlugin(getClass().getClassLoader());
        // Setting a controller on the world is what marks it as running Paper's own anti-xray.
        server.createWorld("paper").getHandle().chunkPacketBlockController = new ChunkPacketBlockController();
        server.createWorld("plain");
        server.enablePlugins();
        // Two ticks are enough for the start-up check to log its warnings.
        server.tick(2);
        assertTrue(logged(Level.WARNING, "World paper seems to have Spigot or Paper anti-xray enabled"));
        assertFalse(logged(Level.WARNING, "World plain seems"));
    }
}
