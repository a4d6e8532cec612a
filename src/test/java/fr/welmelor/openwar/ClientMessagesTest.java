/*
 * Sends each message that NetworkHandler carries, in either direction, through a real client
 * Minecraft wired to a player joined on the shared TestServer, and checks what its handler
 * changed: a client cache, a HUD singleton's private field, the open screen or server state. The
 * attach helper points the client's world and player at the server player and sets
 * SimpleNetworkWrapper.clientAttached, and the AfterEach method undoes all of it so no test
 * inherits another's client. Client-bound messages are checked right after sending. Each test that
 * calls sendToServer runs a "tick" before it checks. Private fields are read by reflection through
 * field.
 */
package fr.welmelor.openwar;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;
import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionChestContainer;
import fr.welmelor.openwar.faction.FactionChestGuiHandler;
import fr.welmelor.openwar.faction.PermRank;
import fr.welmelor.openwar.faction.Permission;
import fr.welmelor.openwar.gui.CustomTabList;
import fr.welmelor.openwar.gui.MainMenuScreen;
import fr.welmelor.openwar.gui.faction.FactionMainMenuGUI;
import fr.welmelor.openwar.gui.render.PlayerModelRenderer;
import fr.welmelor.openwar.handlers.client.TPSHandler;
import fr.welmelor.openwar.handlers.server.LangageHandler;
import fr.welmelor.openwar.hud.*;
import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.*;
import fr.welmelor.openwar.trader.gui.TraderGUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Each message NetworkHandler.init registers, sent with a client attached as the joined player. */
class ClientMessagesTest {
    /**
     * The client singleton is shared by every test; the world, player and screen set on it stay
     * until detach clears them.
     */
    private final Minecraft mc = Minecraft.func_71410_x();
    private EntityPlayerMP player;

    /**
     * The name must already be joined on the server, as the server player is looked up by it.
     */
    private void attach(String name) {
        player = MinecraftServer.instance.func_184103_al().func_152612_a(name);
        mc.field_71441_e = player.field_70170_p;
        // The client player takes the server player's UUID, so UUIDs that handlers put into client
        // caches match player.func_110124_au() in the assertions.
        mc.field_71439_g = new EntityPlayerSP(player.field_70170_p, new GameProfile(player.func_110124_au(), name));
        SimpleNetworkWrapper.clientAttached = true;
    }

    private void joinAndAttach(String name) throws Exception {
        TestServer.run("join " + name);
        attach(name);
    }

    /**
     * The assertions right after each send count on the message having been handled by the time
     * sendTo returns.
     */
    private void send(IMessage message) {
        NetworkHandler.INSTANCE.sendTo(message, player);
    }

    /**
     * getDeclaredField only sees fields declared on the runtime class itself, so a field inherited
     * from a superclass throws NoSuchFieldException here.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @AfterEach
    void detach() {
        SimpleNetworkWrapper.clientAttached = false;
        // Clearing the screen keeps one test's opened screen from answering the next test's check
        // on mc.field_71462_r.
        mc.field_71462_r = null;
        mc.field_71439_g = null;
        mc.field_71441_e = null;
    }

    @Test
    void playerInfoRequestAnswersIntoTheClientCache() throws Exception {
        joinAndAttach("CmInfo");
        // The call with true comes first; the one with false then reads what the answer put in the
        // cache, where a new player is expected to hold 10000.
        ClientPlayerDataCache.getPlayerData("CmInfo", true);
        assertEquals(10000, ClientPlayerDataCache.getPlayerData("CmInfo", false).getMoney());
        // A name no one has joined with must not make the request throw.
        assertDoesNotThrow(() -> ClientPlayerDataCache.getPlayerData("CmNobodyKnown", true));
    }

    @Test
    void joinSendsAllPlayersToTheClientCache() throws Exception {
        joinAndAttach("CmAll");
        // The second join happens after attaching, so the broadcast it triggers reaches this
        // client.
        TestServer.run("join CmAllNew");
        assertTrue(ClientPlayerDataCache.getPlayerNames().contains("CmAllNew"));
    }

    @Test
    void factionRequestsAnswerIntoTheClientCache() throws Exception {
        // Each claiming test uses its own coordinates on the shared server.
        TestServer.run("join CmFac", "CmFac /f create CmFacF", "move CmFac -1210 70 1330", "CmFac /f claim");
        attach("CmFac");
        ClientFactionDataCache.clearCache();
        ClientFactionDataCache.getFactionDataByName("CmFacF", false); // not cached: asked of the server by name
        // The leader UUID matches the server player's only because attach gave the client player
        // the same UUID.
        assertEquals(player.func_110124_au(), ClientFactionDataCache.getFactionDataByName("CmFacF", false).getLeaderUUID());
        ClientFactionDataCache.clearCache();
        ClientFactionDataCache.requestAllFactionsFromServer();
        Faction faction = ClientFactionDataCache.getFactionDataByName("CmFacF", false);
        // One /f claim gives one claimed chunk.
        assertEquals(1, ClientFactionDataCache.getClaimedLandChunks(faction));
    }

    @Test
    void claimShowsTheClaimedAndChunkBorderHuds() throws Exception {
        TestServer.run("join CmClaim", "CmClaim /f create CmClaimF", "move CmClaim -1243 70 1361");
        attach("CmClaim");
        // Attaching before the claim lets the HUD messages it sends reach the client.
        TestServer.run("CmClaim /f claim");
        assertEquals("CmClaimF", field(ClaimedHUD.getInstance(), "factionName"));
        // Chunk origins are multiples of 16: x -1243 lies in chunk -78, whose origin is -78·16 =
        // -1248, and z 1361 lies in chunk 85, origin 1360; y is 0.
        assertEquals(new BlockPos(-1248, 0, 1360), field(ChunkBorderHUD.getInstance(), "chunkOrigin"));
    }

    @Test
    void factionMenuOpensTheFactionScreen() throws Exception {
        TestServer.run("join CmMenu", "CmMenu /f create CmMenuF");
        attach("CmMenu");
        TestServer.run("CmMenu /f menu");
        assertEquals("CmMenuF", ((Faction) field(mc.field_71462_r, "playerFaction")).getName());
    }

    @Test
    void permissionUpdateFromTheLeaderIsApplied() throws Exception {
        TestServer.run("join CmPerm", "CmPerm /f create CmPermF");
        attach("CmPerm");
        NetworkHandler.INSTANCE.sendToServer(new PacketUpdatePermission(PermRank.RECRUE, Permission.CONTAINERS, true));
        // The leader's request is handled on the tick, whose output carries the confirmation sent
        // back to the player.
        assertTrue(TestServer.run("tick").contains("[to CmPerm] §7Permission §eCONTAINERS §7for §bRECRUE §7has been §aenabled§7!"));
        assertTrue(OPMAIN.factionManager.getFactionByName("CmPermF").hasPermission(PermRank.RECRUE, Permission.CONTAINERS));
    }

    @Test
    void chestSyncMessagesFillTheOpenChest() throws Exception {
        TestServer.run("join CmChest", "CmChest /f create CmChestF", "move CmChest -1275 70 1393", "CmChest /f claim");
        attach("CmChest");
        // The server-side chest handler for the faction gets 3 items in slot 0 before either side
        // opens the chest.
        FactionChestGuiHandler.getOrCreateChestHandler(OPMAIN.factionManager.getFactionByName("CmChestF").getFactionUUID(),
                OPMAIN.factionManager).func_70299_a(0, new ItemStack(Items.field_151045_i, 3));
        // The client opens its half first, so the client container exists when the server's sync
        // messages arrive.
        mc.field_71439_g.openGui(OPMAIN.INSTANCE, FactionChestGuiHandler.FACTION_CHEST_GUI_ID, mc.field_71441_e, 0, 0, 0);
        FactionChestContainer client = (FactionChestContainer) mc.field_71439_g.field_71070_bA;
        // The server opens its container on /f chest, and the tick sends its contents to the
        // client.
        TestServer.run("CmChest /f chest", "tick");
        assertEquals(3, client.getChestHandler().func_70301_a(0).func_190916_E());
        FactionChestContainer server = (FactionChestContainer) player.field_71070_bA;
        // Level and slot changes are made on the server container; the next tick must carry both
        // to the client, where level 2 is expected to give 11 available slots.
        server.setChestLevel(2);
        server.getChestHandler().func_70299_a(1, new ItemStack(Items.field_151166_bC, 5));
        TestServer.run("tick");
        assertEquals(2, client.getChestLevel());
        assertEquals(11, client.getChestHandler().getAvailableSlots());
        assertEquals(5, client.getChestHandler().func_70301_a(1).func_190916_E());
    }

    @Test
    void expUpdateAddsToTheExpHud() throws Exception {
        joinAndAttach("CmExp");
        double before = (double) field(ExpHUD.getInstance(), "currentExp");
        send(new PacketExpUpdate(2.5));
        // The HUD adds the sent amount rather than replacing it; the delta allows for double
        // rounding.
        assertEquals(before + 2.5, (double) field(ExpHUD.getInstance(), "currentExp"), 1e-9);
    }

    @Test
    void playSoundPlaysForTheClientPlayer() throws Exception {
        joinAndAttach("CmSound");
        // Volume 1.0 goes unchecked; only the sound and the pitch of 1.5 are compared.
        send(new PacketPlaySound(SoundEvents.field_189107_dL, 1.0F, 1.5F));
        PositionedSoundRecord played = (PositionedSoundRecord) mc.func_147118_V().lastPlayed;
        assertEquals(SoundEvents.field_189107_dL, played.sound);
        assertEquals(1.5F, played.pitch);
    }

    @Test
    void levelHudsShowTheSentLevels() throws Exception {
        joinAndAttach("CmLevel");
        send(new PacketRankUpdate(4));
        // field returns an Object, so this passes only if currentLevel holds a Double 4.0; an int
        // would not equal it.
        assertEquals(4.0, field(RankupHUD.getInstance(), "currentLevel"));
        send(new PacketLevelsHUD(5, 12.0));
        // maxExp comes from LevelManager's threshold for the sent level 5, and currentExp is the
        // sent 12.0 as is.
        assertEquals(LevelManager.getExpNextLevelSTATIC(5), (double) field(ProgressionHUD.getInstance(), "maxExp"), 1e-9);
        assertEquals(12.0, field(ProgressionHUD.getInstance(), "currentExp"));
        send(new PacketBeaconEvent());
        assertEquals(true, field(BeaconHUD.getInstance(), "isVisible"));
    }

    @Test
    void lockPermsAndHazardNoticesReachTheirHuds() throws Exception {
        joinAndAttach("CmNotice");
        send(new PacketLockUpdate("minecraft:diamond", 7));
        // The HUD keeps the required level sent with the item id.
        assertEquals(7, field(LockedHUD.getInstance(), "requiredLevel"));
        send(new PacketPermsUpdate("minecraft:chest", "CmNotice text"));
        assertEquals("CmNotice text", field(PermsHUD.getInstance(), "message"));
        send(new PacketRadioactiveHUD("toxic"));
        // The lowercase string "toxic" must map to the TOXIC hazard type.
        assertEquals(HazardHUD.HazardType.TOXIC, field(HazardHUD.getInstance(), "currentHazard"));
    }

    @Test
    void tpsUpdatesTheTabList() throws Exception {
        joinAndAttach("CmTps");
        CustomTabList tabList = new CustomTabList();
        // PacketTPS writes into the tab list set here, so it must be set before sending.
        TPSHandler.setTabListInstance(tabList);
        send(new PacketTPS(12.5));
        assertEquals(12.5, field(tabList, "currentTPS"));
    }

    @Test
    void miniHudShowsThenHides() throws Exception {
        joinAndAttach("CmMini");
        send(new PacketMiniHUD("Title|Description", false));
        // The text after the bar becomes the description.
        assertEquals("Description", field(MiniHUD.getInstance(), "description"));
        assertTrue(MiniHUD.getInstance().isVisible());
        // Sending "fin" hides the HUD.
        send(new PacketMiniHUD("fin", false));
        assertFalse(MiniHUD.getInstance().isVisible());
    }

    @Test
    void captureProgressAndRewardReachTheCaptureHud() throws Exception {
        joinAndAttach("CmCapture");
        send(new PacketCaptureProgress(0.25F, true));
        send(new PacketCaptureProgress(0.5F, true));
        // Progress is replaced, not added: after 0.25 then 0.5 it holds 0.5.
        assertEquals(0.5F, field(CaptureHUD.getInstance(), "captureProgress"));
        send(new PacketCaptureProgress(0F, false));
        assertEquals(false, field(CaptureHUD.getInstance(), "isCapturing"));
        send(new PacketCaptureReward(25));
        assertEquals(25, field(CaptureHUD.getInstance(), "rewardAmount"));
    }

    @Test
    void worldInfoAndTraderOpenTheirScreens() throws Exception {
        joinAndAttach("CmScreen");
        // Empty maps with level 12 still open the world info screen, which keeps the level.
        send(new PacketWorldInfo(new HashMap<>(), new HashMap<>(), 12));
        assertEquals(12, field(mc.field_71462_r, "level"));
        // The trader type travels as its ordinal and comes back as GUNS on the opened screen.
        send(new PacketOpenTrader(TraderGUI.TraderType.GUNS.ordinal(), 3, 500));
        assertEquals(TraderGUI.TraderType.GUNS, field(mc.field_71462_r, "traderType"));
    }

    @Test
    void moneyLeaderboardOpensAndAsksTheLocalStatsApi() throws Exception {
        joinAndAttach("CmTop");
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 4050), 0);
        api.createContext("/api/player", exchange -> {
            byte[] body = "{\"faction\":{\"name\":\"CmTopF\",\"rank\":\"LEADER\"}}".getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not the string's character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        try {
            // The leaderboard is keyed by the UUID as a string, while the HUD's faction cache is
            // read below with the UUID object.
            send(new PacketMoneyLeaderboardsHUD(Collections.singletonMap(player.func_110124_au().toString(), 1234.0)));
            assertSame(MoneyLeaderboardsHUD.getInstance(), mc.field_71462_r);
            Map<?, ?> factions = (Map<?, ?>) field(MoneyLeaderboardsHUD.getInstance(), "cachedFactionInfo");
            // The faction info arrives after the send returns, so this waits up to 50 × 100 ms = 5
            // s for it.
            for (int i = 0; i < 50 && !factions.containsKey(player.func_110124_au()); i++) {
                Thread.sleep(100);
            }
            assertEquals("CmTopF", field(factions.get(player.func_110124_au()), "factionName"));
        } finally {
            // Stopping in finally frees port 4050 even when an assertion fails.
            api.stop(0);
        }
    }

    /** French, once chosen, is the game's language; the menu opened later names its buttons in it. */
    @Test
    @SuppressWarnings("unchecked")
    void mainMenuOpensInTheChosenLanguage() throws Exception {
        Field profiles = PlayerModelRenderer.class.getDeclaredField("profileCache");
        profiles.setAccessible(true);
        // A cached profile keeps the menu's player model from asking Mojang's servers.
        ((Map<String, GameProfile>) profiles.get(null)).put("Player", mc.func_110432_I().func_148256_e());
        // Setting the language option before the menu is built makes its button texts French.
        mc.field_71474_y.field_74363_ab = "fr_fr";
        try {
            mc.func_147108_a(new MainMenuScreen());
            assertEquals("JOUER", field(field(mc.field_71462_r, "playButton"), "text"));
        } finally {
            // Restoring en_us keeps later tests on English texts.
            mc.field_71474_y.field_74363_ab = "en_us";
        }
    }

    @Test
    void langRequestMarksTheSenderFrench() throws Exception {
        joinAndAttach("CmLang");
        // The message carries the sender's UUID, which the server marks French on the next tick.
        NetworkHandler.INSTANCE.sendToServer(new PacketLang(player.func_110124_au()));
        TestServer.run("tick");
        assertTrue(LangageHandler.getInstance().isFrench(player.func_110124_au()));
    }

    @Test
    void teleportRequestMovesTheSender() throws Exception {
        joinAndAttach("CmTravel");
        NetworkHandler.INSTANCE.sendToServer(new PacketTeleportRequest("faction", "WORLD"));
        TestServer.run("tick");
        // Dimension 8 is where the test expects the "faction", "WORLD" request to put the player.
        assertEquals(8, player.field_71093_bK);
    }
}
