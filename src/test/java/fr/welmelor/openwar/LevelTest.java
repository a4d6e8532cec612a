/*
 * Checks experience and level rules by running TestServer scripts of joins, moves, block placing
 * and breaking, kills, ticks and /leveladmin commands, then searching the returned text for chat
 * lines, console replies and sent packets. Each test uses its own players and coordinates, as they
 * all share one server.
 */
package fr.welmelor.openwar;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelTest {
    /**
     * The chat prefix that level command messages begin with.
     */
    static final String L = "§8» §2Level §8« ";

    @Test
    void miningStoneBelow64RemovesItDropsAnOreAndGivesExperience() throws Exception {
        // The stone sits at y 30, below 64, which is where mining it gives experience.
        String out = TestServer.run("join LvMin", "move LvMin -1400 31 -1400", "place LvMin -1400 30 -1401 minecraft:stone",
                "break LvMin -1400 30 -1401", "tick", "/leveladmin get LvMin");
        assertTrue(out.contains("[packet to LvMin] PacketExpUpdate"), out);
        // Level 0 with 0.00 experience would mean the break gave nothing.
        assertFalse(out.contains("§8- §7Level: §c0\n[server] §8- §7Experience: §c0.00"), out);
        World world = TestServer.get().func_71218_a(0);
        assertEquals(Blocks.field_150350_a, world.func_180495_p(new BlockPos(-1400, 30, -1401)).func_177230_c());
        boolean drop = false;
        for (Entity e : world.field_72996_f) {
            // The drop lies at the block's centre: -1400 + 0.5 = -1399.5, 30 + 0.5 = 30.5, -1401 +
            // 0.5 = -1400.5; all are exact in binary, so == is safe to compare.
            drop |= e instanceof EntityItem && e.field_70165_t == -1399.5 && e.field_70163_u == 30.5 && e.field_70161_v == -1400.5;
        }
        assertTrue(drop);
    }

    @Test
    void stoneFrom64UpAndOtherBlocksGiveNoExperience() throws Exception {
        // Stone at exactly y 64 and cobblestone at y 30 must both give nothing, so 64 is already
        // outside the rewarded depth.
        String out = TestServer.run("join LvHigh", "move LvHigh -1410 65 -1410", "place LvHigh -1410 64 -1411 minecraft:stone",
                "break LvHigh -1410 64 -1411", "place LvHigh -1410 30 -1411 minecraft:cobblestone", "break LvHigh -1410 30 -1411",
                "tick", "/leveladmin get LvHigh");
        assertFalse(out.contains("PacketExpUpdate"), out);
        assertTrue(out.contains("§8- §7Experience: §c0.00"), out);
    }

    @Test
    void lvlSendsTheLevelsHudOnlyToPlayers() throws Exception {
        // The unprefixed "/lvl" runs as the console, which is refused as it is no player.
        String out = TestServer.run("join LvHud", "LvHud /lvl", "/lvl");
        assertTrue(out.contains("[packet to LvHud] PacketLevelsHUD"), out);
        assertTrue(out.contains("[server] §8» §4Commands §8« §cOnly players can execute this command!"), out);
    }

    @Test
    void levelAdminSetsAddsRemovesAndSetsExperience() throws Exception {
        // Level goes 4, then +2 = 6, then -9, which stops at 0 rather than -3, then +3 = 3; /lvla
        // is another name for /leveladmin.
        String out = TestServer.run("join LvAdm", "/rank add LvAdm admin", "LvAdm /leveladmin set LvAdm 4", "LvAdm /lvla add LvAdm 2",
                "LvAdm /leveladmin remove LvAdm 9", "LvAdm /leveladmin add LvAdm 3", "LvAdm /leveladmin setexp LvAdm 12.345",
                "LvAdm /leveladmin get LvAdm");
        assertTrue(out.contains(L + "§7Added §c2 §7levels to §cLvAdm §7(now level §c6§7)"), out);
        assertTrue(out.contains(L + "§7Removed §c9 §7levels from §cLvAdm §7(now level §c0§7)"), out);
        // Experience is shown with two decimals, so 12.345 reads as 12.35.
        assertTrue(out.contains("[to LvAdm] §8- §7Level: §c3\n[to LvAdm] §8- §7Experience: §c12.35"), out);
    }

    @Test
    void levelAdminRefusesWithoutPermissionAndWrongArguments() throws Exception {
        // LvNo lacks the rank for its own command; each console line after it trips one argument
        // check in turn.
        String out = TestServer.run("join LvNo", "LvNo /leveladmin set LvNo 50", "/leveladmin set LvNo abc", "/leveladmin set LvNo -1",
                "/leveladmin add LvNo 0", "/leveladmin setexp LvNo -2", "/leveladmin get LvNobody", "/leveladmin frob LvNo", "/leveladmin get LvNo");
        assertTrue(out.contains("[to LvNo] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains(L + "§cInvalid level value: §4abc"), out);
        assertTrue(out.contains(L + "§cLevel must be positive or zero"), out);
        assertTrue(out.contains(L + "§cLevels to add must be positive"), out);
        assertTrue(out.contains(L + "§cExperience must be positive or zero"), out);
        assertTrue(out.contains(L + "§cInvalid player: §4LvNobody"), out);
        assertTrue(out.contains("[server] " + L + "§8Usage: §7/leveladmin"), out);
        // After every refused change the level is still 0.
        assertTrue(out.contains("§8- §7Level: §c0\n"), out);
    }

    /** A kill gives 1000 experience; level 2 needs 1580 (500 + 120·L² + 300·L). */
    @Test
    void levelUpComesExactlyAtTheThreshold() throws Exception {
        // 579.99 + 1000 = 1579.99, just short of 1580, so no rank-up packet is sent and the
        // experience is kept.
        String out = TestServer.run("join LvK", "join LvV1", "join LvV2", "/leveladmin set LvK 2", "/leveladmin setexp LvK 579.99",
                "kill LvK LvV1", "/leveladmin get LvK");
        assertFalse(out.contains("PacketRankUpdate"), out);
        assertTrue(out.contains("§8- §7Level: §c2\n[server] §8- §7Experience: §c1579.99"), out);

        // 580 + 1000 = 1580 reaches the threshold exactly, which must be enough to go up.
        out = TestServer.run("/leveladmin setexp LvK 580", "kill LvK LvV2", "/leveladmin get LvK");
        assertTrue(out.contains("[packet to LvK] PacketRankUpdate"), out);
        assertTrue(out.contains("§8- §7Level: §c3\n"), out);
    }

    @Test
    void levelUpKeepsTheExperienceBeyondTheThreshold() throws Exception {
        String out = TestServer.run("join LvR", "join LvRV", "/leveladmin set LvR 2", "/leveladmin setexp LvR 600",
                "kill LvR LvRV", "/leveladmin get LvR");
        // 600 + 1000 = 1600, and 1600 - 1580 = 20 is kept after going up to level 3.
        assertTrue(out.contains("§8- §7Level: §c3\n[server] §8- §7Experience: §c20.00"), out);
    }
}
