package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {

    private List<String> console(String line) {
        List<String> messages = server.getConsoleSender().getMessages();
        // Only messages after this point count, so earlier console output is left out.
        int from = messages.size();
        server.dispatchCommand(server.getConsoleSender(), line);
        return messages.subList(from, messages.size()).stream().map(HostTest::plain).toList();
    }

    @Test
    void consoleGetsHelpDocsReloadAndNoToggle() throws Exception {
        start();
        List<String> help = console("antixray");
        // The help is a header plus four command lines, with toggle last.
        assertEquals(5, help.size(), help.toString());
        assertTrue(help.get(0).contains("Anti-Xray commands:") && help.get(4).contains("/antixray toggle"), help.toString());
        List<String> docs = console("antixray docs");
        assertEquals(3, docs.size(), docs.toString());
        assertTrue(docs.get(0).contains("Anti-Xray documentation: https://"), docs.toString());
        assertTrue(console("antixray reload").toString().contains("Anti-Xray config reloaded!"));
        // toggle needs a player, so the console is refused.
        assertTrue(console("antixray toggle").toString().contains("Only players can use this command!"));
    }

    @Test
    void playerTogglesBypassAndChecksAndOthersAreDenied() throws Exception {
        start();
        CraftPlayer admin = join("Admin"), guest = join("Guest");
        admin.setOp(true);
        admin.performCommand("antixray toggle");
        // Toggled twice, so bypass ends off and both messages are checked.
        admin.performCommand("antixray toggle");
        admin.performCommand("antixray check 1 2 3");
        admin.performCommand("antixray uncheck 1 2 3");
        assertEquals(List.of("§aAnti-Xray bypass enabled!", "§cAnti-Xray bypass disabled!"), admin.getMessages().subList(0, 2));
        assertTrue(plain(admin.getMessages().get(2)).contains("Check added!"), admin.getMessages().toString());
        assertTrue(plain(admin.getMessages().get(3)).contains("Check removed!"), admin.getMessages().toString());
        // Two coordinates instead of three gets the usage line.
        admin.performCommand("antixray check 1 2");
        assertTrue(plain(admin.getMessages().get(4)).contains("Usage: /antixray check"), admin.getMessages().toString());
        // Guest is not op, so each of these gets the same denial.
        for (String sub : new String[]{"tps", "reload", "toggle"}) guest.performCommand("antixray " + sub);
        assertEquals(List.of("§cYou don't have permission to do this.", "§cYou don't have permission to do this.",
                "§cYou don't have permission to do this."), guest.getMessages());
    }

    /**
     * The executor takes a sample every 20 ticks, weighed by the time those ticks took; slots not yet filled count as
     * 20 ticks in a second. So the 15m mean (900 slots) is ticks over at least the time they took: at most 20 (no "*")
     * whatever the machine's timing, where a sample every tick reads 400, shown "*20.0". The 5s mean follows the last
     * samples' timing and is left alone.
     */
    @Test
    void tpsReadsTwentyTicksASecond() throws Exception {
        start();
        // At 20 ticks a second, 2.2 s covers 44 ticks: two full 20-tick samples.
        Thread.sleep(2200);
        String line = console("antixray tps").stream().filter(m -> m.contains("TPS from last")).findFirst().orElseThrow();
        // After "15m: " come four comma-separated means; the fourth is the 15m one checked here.
        String[] values = line.substring(line.indexOf("15m: ") + 5).split(", ");
        assertEquals(4, values.length, line);
        // A value above 20 would be shown with a leading "*".
        assertFalse(values[3].trim().startsWith("*"), line);
        // A loose lower bound; only the upper limit is exact.
        assertTrue(Double.parseDouble(values[3].trim()) > 10, line);
    }
}
