/*
 * Runs the mod's timed events on the shared TestServer: the event beacon, the cargo-ship capture,
 * and the A-10 that attacks the nearest player. Console lines such as place, explode, move and
 * tick stand in for player actions and time. The tests then read the chat, packet and log lines,
 * the economy manager's balances and the faction manager's exp and level. The money checks assume
 * that each new player starts with 10000. Players get Ev-prefixed names and leave after each test.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.entity.Entity_A10;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerEventsTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        // Quits each listed name with this class's prefix; the other test classes use their own
        // prefixes.
        for (String name : TestServer.get().func_71213_z()) {
            if (name.startsWith("Ev")) {
                TestServer.run("quit " + name);
            }
        }
    }

    private static int money(String name) {
        return OPMAIN.economyManager.getMoneyFromPlayerName(name);
    }

    @Test
    void beaconBlownUpByAPlayerPaysHimOnceAndTellsEveryone() throws Exception {
        // EvWatcher is refused /eventbeacon before the console starts the event. Two beacons are
        // placed, but only the one at -1480 is blown up. It is then placed and blown up again, and
        // the prize must still be paid only once.
        String out = TestServer.run("join EvBoomer", "join EvWatcher", "EvWatcher /eventbeacon off", "/eventbeacon on",
                "place EvBoomer -1480 100 1480 minecraft:beacon", "place EvBoomer -1481 100 1480 minecraft:beacon", "explode EvBoomer -1480 100 1480",
                "place EvBoomer -1480 100 1480 minecraft:beacon", "explode EvBoomer -1480 100 1480");
        assertTrue(out.contains("[to EvWatcher] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains("[packet to EvWatcher] PacketBeaconEvent"), out);
        String won = "[to EvWatcher] §8» §3Event-Beacon §8« §1EvBoomer §bWON THE §61 000 000$ §bPRIZE!";
        // The first and last positions are equal only if the win line appears exactly once.
        assertTrue(out.contains(won) && out.indexOf(won) == out.lastIndexOf(won), out);
        // The 10000 start plus a single prize; a second payout would give 2010000.
        assertEquals(10000 + 1000000, money("EvBoomer"));
    }

    @Test
    void cargoShipCapturedByAFactionPlayerThenPaysMoneyAndFactionExp() throws Exception {
        // EvCapMate joins EvCapA's faction by invite, then join. EvCapNone, who has no faction,
        // stands alone at the ship for 210 ticks, and that must not capture it.
        String out = TestServer.run("join EvCapA", "join EvCapB", "join EvCapNone", "join EvCapMate", "EvCapA /f create EvCargoA", "EvCapB /f create EvCargoB",
                "EvCapA /f invite EvCapMate", "EvCapMate /f join EvCargoA", "move EvCapNone 832 66 -500", "tick 210");
        assertFalse(out.contains("captured the §cCargo-Ship"), out);
        // EvCapNone walks away first, so only faction players hold the point during the next 210
        // ticks.
        out = TestServer.run("move EvCapNone 0 70 0", "move EvCapA 832 66 -500", "move EvCapMate 833 66 -500", "tick 210");
        assertTrue(out.contains("[packet to EvCapA] PacketCaptureProgress"), out);
        assertTrue(out.contains("[to EvCapB] §8» §cCargo-Ship §8« §7The faction §cEvCargoA §7just captured the §cCargo-Ship §7!"), out);
        UUID uuid = TestServer.get().func_184103_al().func_152612_a("EvCapA").func_110124_au();
        // Exp and level are read before the reward ticks so the gain can be compared afterwards.
        float exp = OPMAIN.factionManager.getFactionByPlayer(uuid).getExp();
        int level = OPMAIN.factionManager.getFactionByPlayer(uuid).getLevel();
        out = TestServer.run("tick 1000");
        assertTrue(out.contains("[packet to EvCapA] PacketCaptureReward"), out);
        // A reward of 700 on top of the 10000 start.
        assertEquals(10000 + 700, money("EvCapA"));
        // Either a higher level or more exp passes, so a gain that changes the level still counts.
        assertTrue(OPMAIN.factionManager.getFactionByPlayer(uuid).getLevel() > level || OPMAIN.factionManager.getFactionByPlayer(uuid).getExp() > exp);
    }

    @Test
    void a10FliesItsPassesAroundTheNearestPlayer() throws Exception {
        TestServer.run("join EvPilot", "move EvPilot -1300 70 300");
        World world = TestServer.get().func_71218_a(0);
        // Builds the entity registered as openwar:a-10 with its World constructor and places it
        // 200 blocks along x and 50 above EvPilot.
        Entity a10 = EntityRegistry.getEntityClass(new ResourceLocation("openwar", "a-10")).getConstructor(World.class).newInstance(world);
        a10.func_70107_b(-1100, 120, 300);
        world.func_72838_d(a10);
        // System.err goes to a buffer during the ticks so the test can check that no "ticket" text
        // was printed; the finally restores it even if a tick throws.
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true, "UTF-8"));
        String out;
        try {
            out = TestServer.run("tick 700");
        } finally {
            System.setErr(err);
            a10.func_70106_y();
        }
        // The A-10 must have chosen EvPilot, and within 700 ticks its log shows the first pass,
        // the turn and the second pass.
        assertEquals("EvPilot", ((Entity_A10) a10).getTargetPlayer().func_70005_c_());
        assertTrue(out.contains("[A10] Transition vers FIRST_PASS (1/3)"), out);
        assertTrue(out.contains("[A10] Transition vers TURN_AROUND_1"), out);
        assertTrue(out.contains("[A10] Transition vers SECOND_PASS (2/3)"), out);
        assertFalse(errors.toString("UTF-8").contains("ticket"), errors.toString("UTF-8"));
    }
}
