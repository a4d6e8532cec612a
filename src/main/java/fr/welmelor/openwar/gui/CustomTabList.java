/*
 * Draws a centred, fixed-width player list over the HUD on a multiplayer world while a key binding
 * from the game settings is held. Each frame, getSortedPlayers rebuilds the rows from the
 * connection's player info list. It merges level and rank from ClientPlayerDataCache and orders
 * the rows by RANK_ORDER, then by lowercase name. renderCustomTabList sizes the panel from that
 * count and draws the background, header, rows and footer in that order. The footer's TPS is
 * whatever updateTPS last stored in currentTPS.
 */
package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;
import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.manager.RankManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * onRenderGameOverlay is an event-bus subscriber, so an instance must be registered on the Forge
 * event bus before anything is drawn.
 */
@SideOnly(Side.CLIENT)
public class CustomTabList {
    /**
     * Maps a rank name to its icon texture. A rank missing here gets a null texture, so its row
     * shows no icon.
     */
    private static final Map<String, ResourceLocation> RANK_TEXTURES = new HashMap<String, net.minecraft.util.ResourceLocation>();
    /**
     * Sort priority per rank, lowest first. getSortedPlayers gives a rank missing here 999, so it
     * sorts after every listed rank.
     */
    private static final Map<String, Integer> RANK_ORDER = new HashMap<String, Integer>();

    private static final FontManager fontManager = FontManager.getInstance();
    /**
     * Loaded once, when the class initialises, through the shared FontManager. It is used only for
     * the header title.
     */
    private static CustomFont opFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 14f);

    /**
     * Layout values are in scaled GUI units. The header and footer bands are taken out of the
     * total panel height, and rows are 10 units apart.
     */
    private static final int FIXED_WIDTH = 220;
    private static final int MIN_HEIGHT = 30;
    private static final int MAX_HEIGHT_PERCENT = 80;
    private static final int PLAYER_ENTRY_HEIGHT = 10;
    private static final int HEADER_HEIGHT = 14;
    private static final int FOOTER_HEIGHT = 12;

    private final Minecraft mc;
    /**
     * Starts at 20.0, so the footer shows a full value until updateTPS is first called.
     */
    private double currentTPS = 20.0;

    static {
        // Keys are matched case-sensitively against the rank string from PlayerData.getRank.
        RANK_TEXTURES.put("admin", new ResourceLocation("openwar", "textures/ranks/admin.png"));
        RANK_TEXTURES.put("mod", new ResourceLocation("openwar", "textures/ranks/mod.png"));
        RANK_TEXTURES.put("staff", new ResourceLocation("openwar", "textures/ranks/staff.png"));
        RANK_TEXTURES.put("member", new ResourceLocation("openwar", "textures/ranks/member.png"));
        RANK_TEXTURES.put("merc", new ResourceLocation("openwar", "textures/ranks/merc.png"));
        RANK_TEXTURES.put("ghost", new ResourceLocation("openwar", "textures/ranks/ghost.png"));

        RANK_TEXTURES.put("helper", new ResourceLocation("openwar", "textures/ranks/helper.png"));
        RANK_TEXTURES.put("officer", new ResourceLocation("openwar", "textures/ranks/officer.png"));
        RANK_TEXTURES.put("major", new ResourceLocation("openwar", "textures/ranks/major.png"));
        RANK_TEXTURES.put("corporal", new ResourceLocation("openwar", "textures/ranks/corporal.png"));

        // member sorts last, and getSortedPlayers also uses it as the rank for players with no
        // cached data.
        RANK_ORDER.put("admin", 0);
        RANK_ORDER.put("staff", 1);
        RANK_ORDER.put("mod", 2);
        RANK_ORDER.put("helper", 3);
        RANK_ORDER.put("major", 4);
        RANK_ORDER.put("officer", 5);
        RANK_ORDER.put("corporal", 6);
        RANK_ORDER.put("merc", 7);
        RANK_ORDER.put("ghost", 8);
        RANK_ORDER.put("member", 9);
    }

    public CustomTabList() {
        this.mc = Minecraft.func_71410_x();
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Only the Post event for the ALL element is handled, so the list draws once per frame
        // after the rest of the HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL)
            return;

        // Nothing is drawn without a world, or when func_71356_B returns true.
        if (mc.field_71441_e == null || mc.func_71356_B())
            return;

        // Draws only while the key binding's check returns true, so the list disappears on the
        // first frame after that check fails.
        if (mc.field_71474_y.field_74321_H.func_151470_d() && mc.field_71441_e != null) {
            renderCustomTabList();
        }
    }

    private void renderCustomTabList() {
        // All coordinates below come from ScaledResolution and are in scaled GUI units.
        ScaledResolution scaledResolution = new ScaledResolution(mc);
        int screenWidth = scaledResolution.func_78326_a();
        int screenHeight = scaledResolution.func_78328_b();

        int tabWidth = FIXED_WIDTH;
        List<TabPlayerInfo> players = getSortedPlayers();
        // The list is built before sizing because the height depends on its count.
        int tabHeight = calculateAdaptiveHeight(players.size(), screenHeight);

        // Centred horizontally: a 427-wide screen gives (427 - 220) / 2 = 103. The top sits a
        // fixed 10 units down.
        int tabX = (screenWidth - tabWidth) / 2;
        int tabY = 10;

        drawBackground(tabX, tabY, tabWidth, tabHeight);

        drawHeader(tabX, tabY, tabWidth);
        // Translucent divider one unit below the header band, inset 3 units on each side.
        Gui.func_73734_a(tabX + 3, tabY + HEADER_HEIGHT + 1,
                tabX + tabWidth - 3, tabY + HEADER_HEIGHT + 2,
                0x80000000);

        // The row area excludes both bands: a tabHeight of 86 leaves 86 - 14 - 12 = 60.
        drawPlayerList(tabX, tabY + HEADER_HEIGHT,
                tabWidth, tabHeight - HEADER_HEIGHT - FOOTER_HEIGHT,
                players);

        Gui.func_73734_a(tabX + 3, tabY + tabHeight - FOOTER_HEIGHT - 2,
                tabX + tabWidth - 3, tabY + tabHeight - FOOTER_HEIGHT - 1,
                0x80000000);

        drawFooter(tabX, tabY + tabHeight - FOOTER_HEIGHT, tabWidth);
    }

    /**
     * Adds 10 units of padding to the rows and bands, caps the result at 80% of screen height,
     * then raises it to at least 30. Five players on a 240-high screen give 26 + 60 = 86, under
     * the 192 cap, while 25 players want 286 and get 192. An empty list already needs 36, so the
     * floor matters only on screens under 38 units tall.
     */
    private int calculateAdaptiveHeight(int playerCount, int screenHeight) {
        int baseHeight = HEADER_HEIGHT + FOOTER_HEIGHT;
        int playerListHeight = playerCount * PLAYER_ENTRY_HEIGHT + 10;
        int desiredHeight = baseHeight + playerListHeight;
        int maxAllowedHeight = (screenHeight * MAX_HEIGHT_PERCENT) / 100;
        return Math.max(MIN_HEIGHT, Math.min(desiredHeight, maxAllowedHeight));
    }

    private void drawBackground(int x, int y, int width, int height) {
        // The fill is inset one unit inside the bounds. The four darker edges sit one unit outside
        // the bounds.
        Gui.func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, 0x50000000);

        Gui.func_73734_a(x - 1, y - 1, x + width + 1, y, 0xAA000000);
        Gui.func_73734_a(x - 1, y + height, x + width + 1, y + height + 1, 0xAA000000);
        Gui.func_73734_a(x - 1, y, x, y + height, 0xAA000000);
        Gui.func_73734_a(x + width, y, x + width + 1, y + height, 0xAA000000);
    }

    private void drawHeader(int x, int y, int width) {
        String serverName = "OpenWar";
        // The title is measured with the vanilla font renderer but drawn with opFont. The fixed
        // -13 shift then applies to that measured centre.
        int fontWidth = mc.field_71466_p.func_78256_a(serverName);
        Color color = new Color(255, 255, 255);
        Color shadow = new Color(85, 85, 85, 255);

        TextRenderer.drawTextWithShadow(opFont, serverName, x + (width - fontWidth) / 2 - 13, y + 2, color, shadow,
                1.0f);
    }

    private void drawPlayerList(int x, int y, int width, int height, List<TabPlayerInfo> players) {
        int startY = y;
        // Counts the rows that fit after 10 units of padding: a 166-unit area fits (166 - 10) / 10
        // = 15 rows, each starting 5 units lower.
        int maxPlayers = (height - 10) / PLAYER_ENTRY_HEIGHT;

        for (int i = 0; i < Math.min(players.size(), maxPlayers); i++) {
            TabPlayerInfo playerInfo = players.get(i);
            int playerY = startY + 5 + (i * PLAYER_ENTRY_HEIGHT);
            drawPlayerEntry(x + 3, playerY, width - 6, playerInfo);
        }

        // The overflow line takes the slot after the last row: 25 players with 15 slots print +10
        // others... at startY + 155.
        if (players.size() > maxPlayers) {
            String moreText = "§7+" + (players.size() - maxPlayers) + " others...";
            int moreY = startY + 5 + (maxPlayers * PLAYER_ENTRY_HEIGHT);
            mc.field_71466_p.func_175063_a(moreText, x + 3, moreY, 0xFFFFFF);
        }
    }

    private void drawPlayerEntry(int x, int y, int width, TabPlayerInfo playerInfo) {
        // Row layout from x: an 8-unit head, the rank icon at +11, the name at +24, the level just
        // after the name, and the ping right-aligned.
        drawPlayerHead(x, y, 8, playerInfo.playerName);

        if (playerInfo.rankTexture != null) {
            drawRankIcon(x + 11, y, playerInfo.rankTexture, playerInfo.rankName);
        }

        // The RankManager prefix is part of displayName, so nameWidth below counts it. That keeps
        // the level right after the visible name.
        String space = RankManager.getInvisibleCharByRankTablist(playerInfo.rankName);
        String displayName = space + "§f" + playerInfo.playerName;
        mc.field_71466_p.func_175063_a(displayName, x + 24, y, 0xFFFFFF);

        // Shows the level in brackets, e.g. 12 becomes §8(§312§8). Players without cached data
        // show 0.
        String levelText = String.format("§8(§3%d§8)", playerInfo.level);
        int nameWidth = mc.field_71466_p.func_78256_a(displayName);
        mc.field_71466_p.func_175063_a(levelText, x + 24 + nameWidth + 2, y, 0xFFFFFF);

        // Subtracting the measured width keeps the ping's right edge at x + width whatever the
        // digit count.
        String pingText = String.format("%s%dms", getPingColor(playerInfo.ping), playerInfo.ping);
        int pingWidth = mc.field_71466_p.func_78256_a(pingText);
        mc.field_71466_p.func_175063_a(pingText, x + width - pingWidth, y, 0xFFFFFF);
    }

    private void drawPlayerHead(int x, int y, int size, String playerName) {
        try {
            // The entry is looked up by name again for every row, so one render scans the player
            // list once per player.
            NetworkPlayerInfo playerInfo = getNetworkPlayerInfo(playerName);
            ResourceLocation skinLocation = playerInfo != null ? playerInfo.func_178837_g()
                    : DefaultPlayerSkin.func_177335_a();

            mc.func_110434_K().func_110577_a(skinLocation);
            GlStateManager.func_179147_l();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            // Draws two 8x8 regions of the 64x64 skin, at (8,8) and then (40,8), into the same
            // square, so the second covers the first.
            Gui.func_152125_a(x, y, 8.0F, 8.0F, 8, 8, size, size, 64.0F, 64.0F);
            Gui.func_152125_a(x, y, 40.0F, 8.0F, 8, 8, size, size, 64.0F, 64.0F);

            GlStateManager.func_179084_k();
        } catch (Exception e) {
            // Any exception while drawing leaves a grey square where the head would be.
            Gui.func_73734_a(x, y, x + size, y + size, 0xFF808080);
        }
    }

    private void drawRankIcon(int x, int y, ResourceLocation texture, String rankName) {
        try {
            mc.func_110434_K().func_110577_a(texture);
            GlStateManager.func_179147_l();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            int iconSize = 8;

            // The icon is drawn from the texture's top-left corner, RankManager.getWidth(rankName)
            // - 6 units wide and 8 high.
            Gui.func_146110_a(x, y, 0.0F, 0.0F, RankManager.getWidth(rankName) - 6, 8,
                    RankManager.getWidth(rankName) - 6, 8.0F);

            GlStateManager.func_179084_k();
        } catch (Exception e) {
            // On any exception, the rank's first letter is drawn in upper case instead.
            mc.field_71466_p.func_78276_b("§7" + rankName.substring(0, 1).toUpperCase(), x, y, 0xFFFFFF);
        }
    }

    private void drawFooter(int x, int y, int width) {
        // Counts the same list the rows come from, so the count includes players hidden behind the
        // overflow line.
        String playerCount = String.format("§8Players Online: §7%d", getOnlinePlayerCount());
        mc.field_71466_p.func_175063_a(playerCount, x + 3, y + 1, 0xFFFFFF);

        // Rounds to one decimal, e.g. 19.96 becomes 20.0. The colour is chosen from the rounded
        // value.
        double roundedTPS = (double) Math.round(currentTPS * 10) / 10.0;

        String tpsText = String.format("§8TPS: %s%4.1f", getTpsColor(roundedTPS), roundedTPS);
        // Measuring a fixed sample string keeps the label's start fixed every frame. %4.1f pads
        // values under 10 to four characters.
        int tpsWidth = mc.field_71466_p.func_78256_a("§8TPS: §a20.0");
        mc.field_71466_p.func_175063_a(tpsText, x + width - tpsWidth - 3, y + 1, 0xFFFFFF);
    }

    private List<TabPlayerInfo> getSortedPlayers() {
        List<TabPlayerInfo> players = new ArrayList<>();

        for (NetworkPlayerInfo networkPlayerInfo : mc.func_147114_u().func_175106_d()) {
            String playerName = networkPlayerInfo.func_178845_a().getName();
            // A null result is handled below by the defaults.
            PlayerData playerData = ClientPlayerDataCache.getPlayerData(playerName, false);

            TabPlayerInfo tabPlayerInfo = new TabPlayerInfo();
            tabPlayerInfo.playerName = playerName;
            tabPlayerInfo.isOnline = true;
            tabPlayerInfo.ping = networkPlayerInfo.func_178853_c();

            if (playerData != null) {
                tabPlayerInfo.level = playerData.getLevel();
                tabPlayerInfo.rankName = getRankFromPlayerData(playerData);
            } else {
                tabPlayerInfo.level = 0;
                tabPlayerInfo.rankName = "member";
            }

            tabPlayerInfo.rankTexture = RANK_TEXTURES.get(tabPlayerInfo.rankName);
            tabPlayerInfo.rankOrder = RANK_ORDER.getOrDefault(tabPlayerInfo.rankName, 999);

            players.add(tabPlayerInfo);
        }

        // Sorts by rank order, with ties ordered by lowercase name: two majors Zed and alice come
        // out alice, then Zed.
        return players.stream()
                .sorted(Comparator.<TabPlayerInfo, Integer>comparing(p -> p.rankOrder)
                        .thenComparing(p -> p.playerName.toLowerCase()))
                .collect(Collectors.toList());
    }

    private String getRankFromPlayerData(PlayerData playerData) {
        return playerData.getRank();
    }

    /**
     * Exact, case-sensitive name match. Returns null when nothing matches.
     */
    private NetworkPlayerInfo getNetworkPlayerInfo(String playerName) {
        for (NetworkPlayerInfo playerInfo : mc.func_147114_u().func_175106_d()) {
            if (playerInfo.func_178845_a().getName().equals(playerName)) {
                return playerInfo;
            }
        }
        return null;
    }

    private int getOnlinePlayerCount() {
        return mc.func_147114_u().func_175106_d().size();
    }

    /**
     * 18 and up is green, 15 to under 18 yellow, 10 to under 15 gold, and below 10 red.
     */
    private String getTpsColor(double tps) {
        if (tps >= 18.0)
            return "§a";
        if (tps >= 15.0)
            return "§e";
        if (tps >= 10.0)
            return "§6";
        return "§c";
    }

    /**
     * Upper bounds are exclusive: 49 is §a, 50 is §e, 120 is §6, 599 is §c, and 600 or more is §4.
     */
    private String getPingColor(int ping) {
        if (ping < 50)
            return "§a";
        if (ping < 100)
            return "§e";
        if (ping < 200)
            return "§6";
        if (ping < 600)
            return "§c";
        return "§4";
    }

    /**
     * Stored without any range check and shown by drawFooter on the next frame.
     */
    public void updateTPS(double tps) {
        this.currentTPS = tps;
    }

    /**
     * Per-frame row snapshot filled in getSortedPlayers, where isOnline is always set to true.
     */
    private static class TabPlayerInfo {
        String playerName;
        String rankName;
        net.minecraft.util.ResourceLocation rankTexture;
        int level;
        int ping;
        boolean isOnline;
        int rankOrder;
    }
}
