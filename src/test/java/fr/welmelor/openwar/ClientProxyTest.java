/*
 * Runs the client proxy's setup inside the test server and checks that it registers each HUD on
 * the Forge event bus. It then drives the tutorial by sending its packet to a client player built
 * from the server player's world and profile, and runs client ticks. The bus targets are recorded
 * first. The finally block unregisters anything the proxy added and resets the client player and
 * the attachment flag, even when an assertion fails.
 */
package fr.welmelor.openwar;

import com.mojang.authlib.GameProfile;
import fr.welmelor.openwar.hud.*;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketTutorial;
import fr.welmelor.openwar.proxies.ClientProxy;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class ClientProxyTest {

    private static Set<Object> busTargets() throws Exception {
        // The keys of the bus's byTarget map, read through ClientMessagesTest.field, are the
        // registered listener objects. Copying them into a set lets a later snapshot be compared
        // with this one.
        return new HashSet<Object>(((Map<?, ?>) ClientMessagesTest.field(MinecraftForge.EVENT_BUS, "byTarget")).keySet());
    }

    /** ClientProxy.init's handlers are taken off the shared bus again, so other tests see a server only. */
    @Test
    void initRegistersTheHudsAndTheTutorialRunsOnClientTicks() throws Exception {
        TestServer.run("join CpTuto");
        Set<Object> before = busTargets();
        Minecraft mc = Minecraft.func_71410_x();
        TutoHUD tuto = TutoHUD.getInstance();
        new ClientProxy().init(null);
        try {
            assertTrue(busTargets().containsAll(Arrays.asList(ExpHUD.getInstance(), RankupHUD.getInstance(), LockedHUD.getInstance(),
                    PermsHUD.getInstance(), HazardHUD.getInstance(), ClaimedHUD.getInstance(), ProgressionHUD.getInstance(),
                    ChunkBorderHUD.getInstance(), MoneyLeaderboardsHUD.getInstance(), BeaconHUD.getInstance(),
                    MiniHUD.getInstance(), CaptureHUD.getInstance(), tuto)));
            EntityPlayerMP player = MinecraftServer.instance.func_184103_al().func_152612_a("CpTuto");
            mc.field_71439_g = new EntityPlayerSP(player.field_70170_p, new GameProfile(player.func_110124_au(), "CpTuto"));
            SimpleNetworkWrapper.clientAttached = true;
            NetworkHandler.INSTANCE.sendTo(new PacketTutorial(false), player);
            // A flag on the client player is already set straight after sendTo, before any tick
            // has run.
            assertTrue(mc.field_71439_g.field_70145_X);
            // Twenty-five client ticks carry the tutorial into its text-display state.
            for (int i = 0; i < 25; i++) {
                mc.runTick();
            }
            assertEquals("DISPLAYING_TEXT", ClientMessagesTest.field(tuto, "state").toString());
        } finally {
            tuto.stopTutorial();
            // stopTutorial alone does not hide the HUD. The ticks after it let the HUD reach the
            // hidden state checked at the end.
            for (int i = 0; i < 25; i++) {
                mc.runTick();
            }
            for (Object target : busTargets()) {
                if (!before.contains(target)) {
                    MinecraftForge.EVENT_BUS.unregister(target);
                }
            }
            SimpleNetworkWrapper.clientAttached = false;
            mc.field_71439_g = null;
        }
        assertEquals(false, ClientMessagesTest.field(tuto, "isVisible"));
    }
}
