/*
 * Checks the economy commands end to end. Each test runs a script of joins and commands on the
 * shared test server and searches the returned transcript for the exact messages a player ("[to
 * name]"), the console ("[server]") or a webhook received. After pay and admin changes, balances
 * are also read straight from the op_economy table, so the tests prove the change was saved and
 * not only shown. Each test uses its own player names, and the assertions expect every new player
 * to start with 10000.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EconomyTest {
    private static final String MONEY = "§8» §6Money §8« ";

    /** The balance stored in op_economy for a player, or -1 without a row. */
    private static int saved(String name) throws Exception {
        // The row key is the name-based UUID of "OfflinePlayer:" plus the name, the same UUID the
        // server derives for a player who joins in offline mode.
        String uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
        try (Connection conn = TestServer.database(); PreparedStatement stmt = conn.prepareStatement("SELECT money FROM op_economy WHERE uuid = ?")) {
            stmt.setString(1, uuid);
            try (ResultSet rs = stmt.executeQuery()) {
                // Only the first row is read. Returning -1 lets a test tell a missing row apart
                // from a zero balance.
                return rs.next() ? rs.getInt(1) : -1;
            }
        }
    }

    @Test
    void balanceShowsOwnAndOtherMoneyAndRefusesUnknownNames() throws Exception {
        String out = TestServer.run("join EcoBal", "join EcoBal2", "EcoBal /balance", "EcoBal /bal EcoBal2", "EcoBal /money EcoNobody");
        assertTrue(out.contains("[to EcoBal] " + MONEY + "§7Balance of §8EcoBal §7: §610000§6$"), out);
        assertTrue(out.contains("[to EcoBal] " + MONEY + "§7Balance of §8EcoBal2 §7: §610000§6$"), out);
        assertTrue(out.contains("[to EcoBal] " + MONEY + "§cInvalid player: §4EcoNobody"), out);
    }

    @Test
    void payMovesMoneyTellsBothAndSaves() throws Exception {
        String out = TestServer.run("join EcoPayA", "join EcoPayB", "EcoPayA /pay EcoPayB 250");
        assertTrue(out.contains("[to EcoPayA] " + MONEY + "§7You sent §6250§7$ to §6EcoPayB"), out);
        assertTrue(out.contains("[to EcoPayB] " + MONEY + "§8EcoPayA §7sent you §6250§6$"), out);
        // The sender's 10000 minus the 250 sent gives 9750, and the receiver's 10000 plus 250
        // gives 10250.
        assertEquals(9750, saved("EcoPayA"));
        assertEquals(10250, saved("EcoPayB"));
    }

    @Test
    void payRefusesSelfBadAmountsAndTooLittleMoney() throws Exception {
        // The self-payment uses the sender's name in lower case, so the self check must ignore
        // case. 10001 is one more than the whole balance.
        String out = TestServer.run("join EcoRefA", "join EcoRefB", "EcoRefA /pay ecorefa 5", "EcoRefA /pay EcoRefB abc",
                "EcoRefA /pay EcoRefB -5", "EcoRefA /pay EcoRefB 10001", "EcoRefB /balance");
        assertTrue(out.contains(MONEY + "§cYou cannot send money to yourself"), out);
        assertTrue(out.contains(MONEY + "§cInvalid amount: §4abc"), out);
        assertTrue(out.contains(MONEY + "§cAmount must be positive"), out);
        assertTrue(out.contains(MONEY + "§cInsufficient funds. Current balance: §610000§6$"), out);
        // EcoRefB still holding 10000 shows that none of the refused payments moved any money.
        assertTrue(out.contains("[to EcoRefB] " + MONEY + "§7Balance of §8EcoRefB §7: §610000§6$"), out);
    }

    @Test
    void ecoGiveTakeSetResetChangeTheSavedBalance() throws Exception {
        // A command with no player name in front runs from the console; here it gives EcoBoss the
        // admin rank that /eco requires.
        TestServer.run("join EcoBoss", "join EcoTarget", "/rank add EcoBoss admin");
        assertTrue(TestServer.run("EcoBoss /eco give EcoTarget 5").contains("[to EcoBoss] " + MONEY + "§7Gave §65§6$ §7to §8EcoTarget"));
        assertEquals(10005, saved("EcoTarget"));
        TestServer.run("EcoBoss /eco take EcoTarget 1005");
        // 10005 after the give, minus the 1005 taken, leaves 9000.
        assertEquals(9000, saved("EcoTarget"));
        TestServer.run("EcoBoss /eco set EcoTarget 42");
        assertEquals(42, saved("EcoTarget"));
        TestServer.run("EcoBoss /eco reset EcoTarget");
        assertEquals(0, saved("EcoTarget"));
    }

    @Test
    void ecoNeedsAdminEconomyAndRefusesTakingMoreThanTheBalance() throws Exception {
        // The first /eco is refused because EcoPleb lacks the rank. The next two run from the
        // console: one tries to take more than the 10000 held, the other gives zero.
        String out = TestServer.run("join EcoPleb", "EcoPleb /eco give EcoPleb 500", "/eco take EcoPleb 10001", "/eco give EcoPleb 0");
        assertTrue(out.contains("[to EcoPleb] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains("[server] " + MONEY + "§cCannot take 10001$ from EcoPleb (current balance: 10000$)"), out);
        assertTrue(out.contains("[server] " + MONEY + "§cAmount must be positive"), out);
        // The balance staying at 10000 shows that none of the three commands moved money.
        assertTrue(TestServer.run("EcoPleb /balance").contains("§7Balance of §8EcoPleb §7: §610000§6$"));
    }

    @Test
    void topSendsTheMoneyLeaderboard() throws Exception {
        String out = TestServer.run("join EcoTop", "EcoTop /top", "EcoTop /baltop");
        // Splitting with limit -1 yields one more piece than there are matches, so subtracting one
        // counts the packets: one for /top and one for /baltop.
        assertEquals(2, out.split("\\[packet to EcoTop\\] PacketMoneyLeaderboardsHUD", -1).length - 1, out);
    }

    @Test
    void moneyCommandsAreLoggedToTheEcoWebhook() throws Exception {
        // runUntil keeps collecting output until the pay entry shows up or 15000 ms pass. The pay
        // is the script's last command, and the give and balance entries are then checked in the
        // same transcript.
        String out = TestServer.runUntil("💸 EcoLogA → EcoLogB: 7$", 15000, "join EcoLogA", "join EcoLogB",
                "/eco give EcoLogB 3", "EcoLogA /bal EcoLogB", "EcoLogA /pay EcoLogB 7");
        assertTrue(out.contains("💰 **GIVE** 3$ → EcoLogB"), out);
        assertTrue(out.contains("🔍 **BALANCE CHECK** by EcoLogA → EcoLogB"), out);
        assertTrue(out.contains("[webhook OpenWar - MoneyLogs] "), out);
    }
}
