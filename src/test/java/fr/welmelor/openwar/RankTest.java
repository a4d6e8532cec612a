/*
 * Drives the /rank command through the shared TestServer with console lines and checks three
 * outputs: the chat lines each player receives, the rows in op_player_ranks that stored reads
 * back, and the RANK webhook lines printed later by other threads. A line that starts with a
 * player's name runs as that player, and its replies show as "[to name]"; other lines run from the
 * console and reply as "[server]". Each test uses its own Rk-prefixed players, so rows kept by
 * another test never mix into its checks.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RankTest {

    /**
     * Prefix that the rank command puts before every message asserted below.
     */
    private static final String P = "§8» §3Ranks §8« ";

    /** The rank names stored for a player in op_player_ranks. */
    static String stored(String name) throws Exception {
        // This is the name-based UUID an offline-mode server gives the player, and the rows are
        // looked up under it.
        String uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
        // A sorted set, because rows come back in any order; toString then gives stable text such
        // as "[corporal, officer]", or "[]" when there are no rows.
        TreeSet<String> ranks = new TreeSet<String>();
        try (Connection conn = TestServer.database();
             PreparedStatement stmt = conn.prepareStatement("SELECT rank_name FROM op_player_ranks WHERE uuid = ?")) {
            stmt.setString(1, uuid);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    ranks.add(rs.getString(1));
                }
            }
        }
        return ranks.toString();
    }

    @Test
    void rankAddRemoveSetClearAreSavedLoggedAndTold() throws Exception {
        // The console first sets RkAdmin to admin, so RkAdmin may run the later /rank add lines as
        // himself.
        String out = TestServer.run("join RkAdmin", "join RkBob", "/rank set RkAdmin admin",
                "RkAdmin /rank add RkBob officer", "RkAdmin /rank add RkBob corporal");
        assertTrue(out.contains("[to RkAdmin] " + P + "§7Added rank §bofficer §7to §bRkBob"), out);
        assertTrue(out.contains("[to RkBob] " + P + "§7You have been given the rank §bofficer"), out);
        assertEquals("[corporal, officer]", stored("RkBob"));

        // The left operand is read before out is reassigned, so all gets the earlier output plus
        // the new one, while out holds only the new one.
        String all = out + (out = TestServer.run("RkAdmin /rank remove RkBob officer"));
        assertTrue(out.contains("[to RkBob] " + P + "§7Your rank §bofficer §7has been removed"), out);
        assertEquals("[corporal]", stored("RkBob"));

        all += out = TestServer.run("RkAdmin /rank set RkBob major");
        assertTrue(out.contains("[to RkBob] " + P + "§7Your rank has been set to §bmajor"), out);
        // Set replaces every rank, so corporal is gone and only major is left.
        assertEquals("[major]", stored("RkBob"));

        // The RANK webhook gets a batch within 10 s; earlier lines may have gone in an earlier batch.
        all += out = TestServer.runUntil("**CLEAR RANKS** RkBob → Member", 15000, "RkAdmin /rank clear RkBob");
        assertTrue(out.contains("[to RkBob] " + P + "§7All your ranks have been cleared (now §bMember§7)"), out);
        assertEquals("[]", stored("RkBob"));
        assertTrue(all.contains("**ADD RANK** RkBob + officer (officer)"), all);
        assertTrue(all.contains("**REMOVE RANK** RkBob - officer"), all);
        assertTrue(all.contains("**SET RANK** RkBob → major (major)"), all);
        assertTrue(all.contains("**CLEAR RANKS** RkBob → Member"), all);
    }

    @Test
    void rankCheckShowsReloadedRanksAndListSortsByWeight() throws Exception {
        TestServer.run("join RkChk", "/rank add RkChk merc", "/rank add RkChk officer");
        OPMAIN.rankManager.loadData(); // as at a restart: the ranks come back from the database
        String out = TestServer.run("/rank check RkChk", "/rank list");
        assertTrue(out.contains("[server] " + P + "§7Ranks of §bRkChk§7: "), out);
        assertTrue(out.contains("[server] " + P + "§7Highest rank: officerofficer"), out);
        assertTrue(out.contains("[server] " + P + "§7Total permissions: §b3"), out);
        // Comparing positions checks that /rank list puts the highest weight first: admin (100)
        // before officer (40), then member (0) on the next line.
        assertTrue(out.indexOf("§8- adminadmin §8(weight: §7100§8)") < out.indexOf("§8- officerofficer §8(weight: §740§8)"), out);
        assertTrue(out.indexOf("§8- officerofficer") < out.indexOf("§8- membermember §8(weight: §70§8)"), out);
    }

    @Test
    void unknownRankOrPlayerAndHeldOrMissingRankAreRefusedAndNothingIsSaved() throws Exception {
        // Only the first add succeeds. The rest are refused in order: an unknown rank on add, then
        // on set, a rank already held, a rank not held, and a player who never joined.
        String out = TestServer.run("join RkRef", "/rank add RkRef officer", "/rank add RkRef nosuch",
                "/rank set RkRef nosuch", "/rank add RkRef officer", "/rank remove RkRef major", "/rank add RkNobody officer");
        assertTrue(out.contains("[server] " + P + "§cInvalid rank: §4nosuch"), out);
        assertTrue(out.contains("[server] " + P + "§cRkRef already has rank §bofficer"), out);
        assertTrue(out.contains("[server] " + P + "§cRkRef doesn't have rank §bmajor"), out);
        assertTrue(out.contains("[server] " + P + "§cInvalid player: §4RkNobody"), out);
        // Only officer is stored, so neither the refused set nor the refused add touched the row.
        assertEquals("[officer]", stored("RkRef"));
    }
}
