/*
 * Tests play-time tracking and the /pt command. Play time is counted and saved off the server
 * thread, so database checks poll through await until the expected text appears. row reads a
 * single value from a query whose placeholders all take the same player's UUID. PlayerDataTest
 * reuses both helpers.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayTimeTest {
    static final String P = "§8» §5PlayTime §8« ";

    /** What f gives once it contains expected, or after about 5 s (the mod counts and saves off the server thread). */
    static String await(String expected, Callable<String> f) throws Exception {
        String got = f.call();
        for (int i = 0; i < 50 && !got.contains(expected); i++) {
            Thread.sleep(100);
            got = f.call();
        }
        return got;
    }

    /** The first column of the first row of sql, each ? bound to the player's UUID; "" without a row. */
    static String row(String sql, String name) throws Exception {
        try (Connection conn = TestServer.database(); PreparedStatement stmt = conn.prepareStatement(sql)) {
            // Splitting on ? with limit -1 gives one more piece than there are placeholders, so
            // positions 1 up to that count are bound. A query with three ? splits into 4 pieces
            // and binds positions 1 to 3.
            for (int i = 1; i < sql.split("\\?", -1).length; i++) {
                stmt.setString(i, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
            }
            try (ResultSet rs = stmt.executeQuery()) {
                return rs.next() ? rs.getString(1) : "";
            }
        }
    }

    @Test
    void playTimeCountsFromLoginToLogoutAndOnThePeriodicSave() throws Exception {
        TestServer.run("join PtOn", "join PtOff");
        // Sleeping just over a second keeps both players online past 1000 ms before PtOff quits.
        Thread.sleep(1100);
        TestServer.run("quit PtOff", "tick 500");
        // After about 1100 ms online, PtOff's stored time is 1000, which /pt get shows as 1s.
        assertEquals("1000", await("1000", () -> row("SELECT timeplayed FROM op_playtime WHERE uuid = ?", "PtOff")));
        // PtOn is still online, so its row can only come from the periodic save. The query yields
        // 1 when at least 1000 has been stored.
        assertEquals("1", await("1", () -> row("SELECT timeplayed >= 1000 FROM op_playtime WHERE uuid = ?", "PtOn")));
        assertTrue(TestServer.run("/pt get PtOff").contains("§dPtOff §ftime played is §d1s"));
    }

    @Test
    void ptSetsGetsListsLongestFirstAndResets() throws Exception {
        String out = TestServer.run("join PtAdm", "join PtB", "/rank add PtAdm admin", "PtAdm /pt set PtB 7265",
                "PtAdm /playtime get PtB", "PtAdm /pt list");
        // 7265 seconds splits into 2 h (7200), 1 m (60) and 5 s.
        assertTrue(out.contains("[to PtAdm] " + P + "§dPtB §ftime played set to §d2h 1m 5s"), out);
        assertTrue(out.contains("[to PtAdm] " + P + "§dPtB §ftime played is §d2h 1m 5s"), out);
        int b = out.indexOf("[to PtAdm] §8- §5PtB §8: §d2h 1m 5s"), a = out.indexOf("[to PtAdm] §8- §5PtAdm §8: §d0s");
        // PtB's line must come before PtAdm's, because the list puts the longest time first.
        assertTrue(b > 0 && b < a, out);
        out = TestServer.run("PtAdm /pt reset PtB", "PtAdm /pt get PtB");
        assertTrue(out.contains(P + "§dPtB §ftime played reset\n") && out.contains("§dPtB §ftime played is §d0s"), out);
    }

    @Test
    void ptRefusesWrongArguments() throws Exception {
        // Run from the console: a bad number, a negative time, a missing time, an unknown player
        // and an unknown subcommand.
        String out = TestServer.run("join PtBad", "/pt set PtBad x", "/pt set PtBad -5", "/pt set PtBad", "/pt get PtNobody", "/pt frob");
        assertTrue(out.contains(P + "§cInvalid time value: §4x"), out);
        assertTrue(out.contains(P + "§cTime must be positive or zero"), out);
        assertTrue(out.contains(P + "§8Usage: §7/pt set <player> <time_in_seconds>"), out);
        assertTrue(out.contains(P + "§cInvalid player: §4PtNobody"), out);
        assertTrue(out.contains("[server] " + P + "§8Usage: §7/pt,playtime [get|set|reset|list]"), out);
    }
}
