/*
 * Tests the per-player data: what a first join does, how kills and deaths count between faction
 * members, the /pd console command, and the mining quest. Counters are read from OPMAIN's
 * otherManager in memory. After a save tick they are also read from op_other through
 * PlayTimeTest's polling helpers.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.manager.OtherManager;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerDataTest {
    static final String D = "§8» §cDataManager §8« ";

    static OtherManager.PlayerInfo info(String name) {
        // This is the offline-mode UUID the server derives for the joined player.
        return OPMAIN.otherManager.getPlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    static String kd(String name) {
        return info(name).getKills() + "/" + info(name).getDeaths();
    }

    @Test
    void firstJoinWelcomesGivesTheKitSendsTheTutorialAndSavesTheRows() throws Exception {
        // runUntil keeps collecting output until the HUD packet shows up or 3000 ms pass.
        String out = TestServer.runUntil("[packet to PdNew] PacketMiniHUD", 3000, "join PdNew", "tick", "PdNew /balance");
        assertTrue(out.contains("[to PdNew] §8» §4OpenWar §8« §6Welcome to §fPdNew §6on the server !"), out);
        assertTrue(out.contains("[to PdNew] §8» §6Money §8« §7Balance of §8PdNew §7: §610000§6$"), out);
        assertTrue(out.contains("[packet to PdNew] PacketTutorial") && out.contains("[packet to PdNew] PacketMiniHUD"), out);
        TestServer.run("tick 500");
        String sql = "SELECT (SELECT COUNT(*) FROM op_levels WHERE uuid = ?) + (SELECT COUNT(*) FROM op_other WHERE uuid = ?)"
                + " + (SELECT COUNT(*) FROM op_playtime WHERE uuid = ?)";
        // Each of the three tables must hold exactly one row for the new player, so the sum of the
        // counts is 3.
        assertEquals("3", PlayTimeTest.await("3", () -> PlayTimeTest.row(sql, "PdNew")));
    }

    @Test
    void aKillBetweenFactionsCountsAndIsSaved() throws Exception {
        // Both killer and victim belong to factions, so the kill counts. The ticks let the
        // periodic save write the rows.
        String out = TestServer.run("join PdA", "join PdB", "PdA /f create PdRed", "PdB /f create PdBlue", "kill PdA PdB", "tick 500");
        assertTrue(out.contains("[to PdB] §8» §4OpenWar §8« §cPdB §7was killed by §bPdA"), out);
        String sql = "SELECT CONCAT(kills, '/', deaths) FROM op_other WHERE uuid = ?";
        assertEquals("1/0", PlayTimeTest.await("1/0", () -> PlayTimeTest.row(sql, "PdA")));
        // PdB's row is read once, without polling, after PdA's saved row has appeared.
        assertEquals("0/1", PlayTimeTest.row(sql, "PdB"));
    }

    @Test
    void killsBetweenFactionlessPlayersDoNotCount() throws Exception {
        String out = TestServer.run("join PdC", "join PdE", "join PdF", "PdC /f create PdGold", "kill PdE PdF", "kill PdE PdC");
        assertTrue(out.contains("[to PdC] §8» §4OpenWar §8« §cPdF §7was killed by §bPdE"), out);
        // Only PdE's kill of PdC, who is in a faction, counts: PdC gets a death, PdE a kill, and
        // PdF nothing.
        assertEquals("0/1 1/0 0/0", kd("PdC") + " " + kd("PdE") + " " + kd("PdF"));
    }

    @Test
    void pdSetsKillsDeathsQuestsAndRefusesWrongArguments() throws Exception {
        // DEATHS in capitals is still accepted. A missing number gives the usage line, x an
        // invalid number, and frob an unknown type. PdSet has no right to run /pd.
        String out = TestServer.run("join PdSet", "/pd kills PdSet 7", "/pd DEATHS PdSet 3", "/pd quests PdSet 4", "/pd kills PdSet",
                "/pd kills PdSet x", "/pd frob PdSet 1", "PdSet /pd kills PdSet 99");
        assertEquals("7/3", kd("PdSet"));
        assertEquals(4, info("PdSet").getQuests());
        assertTrue(out.contains("[server] " + D + "§aKills of §bPdSet §aset to §e7"), out);
        assertTrue(out.contains("[server] pd (kills|deaths|quests) (player) (int)"), out);
        assertTrue(out.contains("[server] " + D + "§cInvalid number!"), out);
        assertTrue(out.contains("[server] " + D + "§cUnknown data type!"), out);
        assertTrue(out.contains("[to PdSet] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
    }

    @Test
    void miningMovesTheMiningQuestOnOnce() throws Exception {
        // Waits for the first HUD packet so that any later PacketMiniHUD in the transcript can
        // only come from the mining.
        TestServer.runUntil("[packet to PdQ] PacketMiniHUD", 3000, "join PdQ");
        // The quest count is set to 2 before a stone is placed next to the player and broken.
        String out = TestServer.run("/pd quests PdQ 2", "move PdQ -1420 31 -1420", "place PdQ -1420 30 -1421 minecraft:stone",
                "break PdQ -1420 30 -1421");
        assertTrue(out.contains("[packet to PdQ] PacketMiniHUD"), out);
        // Breaking a second stone sends no HUD update, and the count stays at 3, so the quest
        // moves on only once.
        out = TestServer.run("place PdQ -1420 30 -1421 minecraft:stone", "break PdQ -1420 30 -1421");
        assertFalse(out.contains("PacketMiniHUD"), out);
        assertEquals(3, info("PdQ").getQuests());
    }
}
