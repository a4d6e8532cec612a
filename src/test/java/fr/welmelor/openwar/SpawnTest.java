/*
 * Checks /spawn. A player in a faction who stands on his own claim sees a countdown in action-bar
 * chat packets and is then moved to the spawn point. Anywhere else, a second call, or a move
 * during the countdown gets a refusal or a cancel. The countdown runs on wall-clock seconds, so
 * tickUntil sleeps between single ticks instead of running many at once. Players are Sp-prefixed
 * and leave after each test.
 */
package fr.welmelor.openwar;

import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpawnTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        for (String name : TestServer.get().func_71213_z()) {
            if (name.startsWith("Sp")) {
                TestServer.run("quit " + name);
            }
        }
    }

    /** The countdown runs on real seconds and hands each step to the server's next tick: tick every 200 ms. */
    private static String tickUntil(String expected, long ms) throws Exception {
        StringBuilder out = new StringBuilder();
        // Stops as soon as the expected text is seen or the time runs out. At 200 ms per pass, a
        // 15000 ms limit gives about 75 ticks at most.
        for (long end = System.currentTimeMillis() + ms; !out.toString().contains(expected) && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            out.append(TestServer.run("tick 1"));
        }
        return out.toString();
    }

    @Test
    void spawnFromOwnClaimTeleportsAfterTheCountdown() throws Exception {
        TestServer.run("join SpHome", "SpHome /f create SpHomeFac", "move SpHome 1200 70 -1200", "SpHome /f claim", "SpHome /spawn");
        // 15 s leaves room for the 10 s countdown checked below.
        String out = tickUntil("teleported to the spawn", 15000);
        assertTrue(out.contains("[packet to SpHome] SPacketChat GAME_INFO §7Teleportation in §810s"), out);
        assertTrue(out.contains("[packet to SpHome] SPacketChat GAME_INFO §7Teleportation in §81s"), out);
        assertTrue(out.contains("[to SpHome] §8» §4Spawn §8« §7You have been teleported to the spawn"), out);
        EntityPlayerMP player = TestServer.get().func_184103_al().func_152612_a("SpHome");
        // After the teleport, the three position fields joined as text must read 9.5 73.0 6.5.
        assertEquals("9.5 73.0 6.5", player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
    }

    @Test
    void spawnRefusedOutsideOwnClaimAndCancelledByMoving() throws Exception {
        // The first /spawn comes before any faction exists, and the second is in a faction but on
        // unclaimed land. After /f claim the third starts the countdown and the fourth is refused
        // as already running. Then a one-block move follows.
        String out = TestServer.run("join SpWalker", "SpWalker /spawn", "SpWalker /f create SpWalkFac", "move SpWalker 1300 70 -1300",
                "SpWalker /spawn", "SpWalker /f claim", "SpWalker /spawn", "SpWalker /spawn", "move SpWalker 1301 70 -1300");
        assertTrue(out.contains("[to SpWalker] §8» §4Spawn §8« §cYou need to be in a faction to do that (and at your own claim)."), out);
        assertTrue(out.contains("[to SpWalker] §8» §4Spawn §8« §cYou need to be at your claimed chunk."), out);
        assertTrue(out.contains("[to SpWalker] §8» §4Spawn §8« §cYou are already being teleported."), out);
        // Ticks for up to 3 s so the running countdown can see the move and cancel.
        out = tickUntil("cancelled", 3000);
        assertTrue(out.contains("[to SpWalker] §8» §4Spawn §8« §cTeleportation cancelled! You moved!"), out);
        assertFalse(out.contains("teleported to the spawn"), out);
        // The player is still where the move left him, at x 1301.
        assertEquals(1301.0, TestServer.get().func_184103_al().func_152612_a("SpWalker").field_70165_t);
    }
}
