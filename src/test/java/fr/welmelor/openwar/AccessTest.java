/*
 * Drives the test server with scripted joins, commands and rank changes, then searches the
 * captured output for permission refusals, the help listing and full-server refusals. Each
 * TestServer.run call returns the text of that run, and the assertions match lines addressed to
 * one player, as "[to name]" or "[disconnect name]". Server state carries over between runs: the
 * full-server test grants ranks in one run and checks them when the same players rejoin in the
 * next.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AccessTest {

    private static final String REFUSED = "§8» §4Commands §8« §cYou do not have permission to execute this command!";
    private static final String FULL = "§8» §4OpenWar §8« §cServer is full, purchase a rank to enter or wait before reconnecting";

    @Test
    void commandNeedsItsPermissionAndStarGrantsAll() throws Exception {
        String out = TestServer.run("join AcMem", "join AcAdm", "/rank add AcAdm admin",
                "AcMem /corp", "AcMem /pt", "AcAdm /pt", "/rank add AcMem corporal", "AcMem /corp");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of refusals. These are the two commands the member tried before being made
        // corporal.
        assertEquals(2, out.split("\\[to AcMem\\] " + REFUSED, -1).length - 1, out);
        assertFalse(out.contains("[to AcAdm] " + REFUSED), out);
        assertTrue(out.contains("[to AcMem] §8» §2Corporal §8« §7You just got a §2Corporal Kit§7!"), out);
    }

    @Test
    void helpListsEachModCommandWithItsDescription() throws Exception {
        String out = TestServer.run("join AcHelp", "AcHelp /help");
        assertTrue(out.contains("[to AcHelp] §8» §cCommands §8« §7List of every server command§8:"), out);
        assertTrue(out.contains("[to AcHelp] §f• §8/rank: §fManage Ranks (admin)"), out);
        assertTrue(out.contains("[to AcHelp] §f• §8/msg: §fSend a private message to a player"), out);
        assertTrue(out.contains("[to AcHelp] §f• §8/maxplayer: §fChange max player on server"), out);
        assertTrue(out.contains("[to AcHelp] §f• §8/eventbeacon: §fTurn the event beacon on or off"), out);
        // 20 commands, each once (the faction command not again under its alias f), and not help itself.
        assertEquals(20, out.split("\\[to AcHelp\\] §f• §8/", -1).length - 1, out);
        assertFalse(out.contains("§8/f:") || out.contains("§8/help:"), out);
    }

    @Test
    void fullServerTurnsAwayPlayersBelowWeight40() throws Exception {
        TestServer.run("join AcOff", "join AcCpl", "/rank add AcOff officer", "/rank add AcCpl corporal", "quit AcOff", "quit AcCpl");
        try {
            // The maximum is 1 and the operator already fills it, so every later join is over the
            // limit. Only the officer still gets in.
            String out = TestServer.run("join AcOp", "/rank add AcOp admin", "AcOp /maxplayer 1", "join AcOff", "join AcCpl", "join AcNew");
            assertTrue(out.contains("[to AcOp] §aMax players set to: 1"), out);
            assertFalse(out.contains("[disconnect AcOff]"), out);
            assertTrue(out.contains("[disconnect AcCpl] " + FULL), out);
            assertTrue(out.contains("[disconnect AcNew] " + FULL), out);
        } finally {
            // This runs even when an assertion fails, so later tests do not start on a one-player
            // server.
            TestServer.run("/maxplayer 100");
        }
    }
}
