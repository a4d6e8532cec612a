/*
 * Checks how chat is routed on the test server. Public lines carry the rank and faction tag, and
 * faction chat mode narrows who receives a line. Chat, joins and leaves reach the log output.
 * Private messages and /r follow the last partner, and each failure case has its own message. Each
 * run returns the captured output, and the assertions search it per recipient.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatTest {

    private static final String PM = "§8» §dPM §8« §c";

    @Test
    void chatLineGoesToAllWithRankAndFactionTag() throws Exception {
        String out = TestServer.run("join ChAnn", "join ChBen", "/rank add ChAnn officer", "ChAnn /f create ChRed",
                "ChAnn hello there", "ChBen hi");
        assertTrue(out.contains("[to ChBen] §9[RANK:officer]§r§8‖§7ChRed§8‖§r ChAnn§r §8► §fhello there"), out);
        // A player without a faction gets no faction tag, and the text after the arrow has a
        // different format code from the officer's.
        assertTrue(out.contains("[to ChAnn] §9[RANK:member]§rChBen§r §8► §7hi"), out);
    }

    @Test
    void factionChatModeSendsOnlyToTheFaction() throws Exception {
        String out = TestServer.run("join ChCid", "join ChDan", "join ChEve", "ChCid /f create ChBlue",
                "ChCid /f invite ChDan", "ChDan /f join ChBlue", "ChCid /f chat", "ChCid our plan");
        assertTrue(out.contains("[to ChDan] §8‖§3Faction§8‖§bChCid§8▹ §four plan"), out);
        // Only ChCid and ChDan get it: not ChEve, nor the console.
        assertEquals(2, out.split("our plan", -1).length - 1, out);

        // /f chat is a toggle, so this second call returns the sender to public chat, which
        // reaches players outside the faction again.
        out = TestServer.run("ChCid /f chat", "ChCid open words");
        assertTrue(out.contains("[to ChEve] §9[RANK:member]§r§8‖§7ChBlue§8‖§r ChCid§r §8► §7open words"), out);
    }

    @Test
    void chatJoinAndLeaveAreLoggedToTheLogsWebhook() throws Exception {
        // The leave line is the text handed to runUntil, so it is not asserted again below.
        String out = TestServer.runUntil("-ChLog leaved.", 15000, "join ChLog", "ChLog logged words", "quit ChLog");
        assertTrue(out.contains("+ChLog joined."), out);
        assertTrue(out.contains("ChLog→ logged words"), out);
    }

    @Test
    void privateMessageAndReplyGoToTheLastPartner() throws Exception {
        String out = TestServer.run("join ChMia", "join ChNed", "ChMia /r too soon", "ChMia /msg ChNed see you", "ChNed /r ok then");
        assertTrue(out.contains("[to ChMia] " + PM + "No one to reply to. Use /msg first."), out);
        assertTrue(out.contains("[to ChNed] §7[§6ChMia§7 -> §6Me§7] §fsee you"), out);
        assertTrue(out.contains("[to ChMia] §7[§6ChNed§7 -> §6Me§7] §fok then"), out);

        // The first /r after the partner quits reports that player offline. The second /r finds no
        // one to reply to, which shows the partner was cleared by that first failure.
        out = TestServer.run("ChMia /msg ChMia me", "ChMia /msg ChNobody hi", "quit ChNed", "ChMia /r gone", "ChMia /r again");
        assertTrue(out.contains("[to ChMia] " + PM + "You cannot message yourself."), out);
        assertTrue(out.contains("[to ChMia] " + PM + "Player not found: ChNobody"), out);
        assertTrue(out.contains("[to ChMia] " + PM + "Player ChNed is no longer online."), out);
        assertTrue(out.contains("[to ChMia] " + PM + "No one to reply to. Use /msg first."), out);
    }
}
